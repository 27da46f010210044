/*
 * Builds the shared frame for the app's screens: a full-screen, title-less window with a side
 * drawer. onCreate inflates the drawer template, wires each fixed drawer row to this activity's
 * onClick, and then sends two asynchronous requests that fill the channel and movie category lists
 * inside the drawer. Drawer rows navigate by starting another activity, and most of them also
 * finish this one. A key-driven path moves a "focus" tag through the fixed rows with
 * selectNextMenuItem and selectPreMenuItem, and creatClick acts on the row holding it. Logout and
 * both category loads use AQuery callbacks that act only when a parsed reply carries a non-zero
 * code.
 */
package com.norsafen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;
import com.norsafen.view.AboutUsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses inherit the drawer wiring and the public view fields; the views that initBaseUI looks
 * up stay null until super.onCreate has returned.
 */
public class ActivityBase extends CustomExceptionActivity implements OnClickListener {
	/**
	 * Holds the application context rather than the activity, so it lives beyond this screen and
	 * is not the context the dialogs below use.
	 */
	protected Context context;
	public LayoutInflater inflaterMain;
	public DrawerLayout drawerLayout;
	public FrameLayout side_menu_image;
	public RelativeLayout relativeLayoutWrapper;
	public ImageView ivSearch;
	public LinearLayout llItemCh;
	/**
	 * Each channel category row built by getChCategory is kept here as well as added to llItemCh.
	 * Rows are only ever appended, so every successful load adds len + 1 entries.
	 */
	private ArrayList<RelativeLayout> alCh = new ArrayList<RelativeLayout>();
	public LinearLayout llItemMv;
	private ArrayList<RelativeLayout> alMv = new ArrayList<RelativeLayout>();
	public LinearLayout llHome;
	public LinearLayout llSearch;
	public LinearLayout llPlaylist;
	public LinearLayout llChannels;
	public LinearLayout llMovies;
	public LinearLayout llByRating;
	public LinearLayout llFavourite;
	public LinearLayout llExit;
	public LinearLayout llAbout;
	public LinearLayout llBack;
	public LinearLayout ivDrawMenu;
	public TextView tvMainHeading;

	/**
	 * The drawer's scroll view, which scroll uses to bring a row into view.
	 */
	private ScrollView sv;
	public boolean isMenu = false;

	public void initializeBase() {
		context = getApplicationContext();
	}

	/**
	 * The order matters. requestWindowFeature must come before setContentView or the framework
	 * throws. initBaseUI needs the inflated layout for findViewById. The two category loads add
	 * rows to llItemCh and llItemMv, so those fields must already be set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_template_main);
		this.initializeBase();
		this.initBaseUI();
		getChCategory();
		getMvCategory();

	}

	public TextView tvProStatusMsg;
	public TextView tvUsername;

	private void initBaseUI() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		relativeLayoutWrapper = (RelativeLayout) findViewById(R.id.relativeLayoutWrappers);
		ivDrawMenu = (LinearLayout) findViewById(R.id.iv_drawmenu);
		tvMainHeading = (TextView) findViewById(R.id.tv_main_heading);
		sv = (ScrollView) findViewById(R.id.scrollView1);
		llHome = (LinearLayout) findViewById(R.id.ll_home);
		// Home starts with the "focus" tag. Every other fixed row gets an empty tag, because the
		// key navigation methods call getTag().toString() on each row and a null tag would throw.
		llHome.setTag("focus");
		llHome.setOnClickListener(this);
		llSearch = (LinearLayout) findViewById(R.id.ll_search);
		llSearch.setOnClickListener(this);
		llSearch.setTag("");
		llChannels = (LinearLayout) findViewById(R.id.ll_channel);
		llChannels.setOnClickListener(this);
		llChannels.setTag("");
		llMovies = (LinearLayout) findViewById(R.id.ll_movies);
		llMovies.setOnClickListener(this);
		llMovies.setTag("");
		llPlaylist = (LinearLayout) findViewById(R.id.ll_playlist);
		llPlaylist.setOnClickListener(this);
		llPlaylist.setTag("");
		llFavourite = (LinearLayout) findViewById(R.id.ll_favorite);
		llFavourite.setOnClickListener(this);
		llFavourite.setTag("");
		llByRating = (LinearLayout) findViewById(R.id.ll_byrating);
		llByRating.setOnClickListener(this);
		llByRating.setTag("");
		llExit = (LinearLayout) findViewById(R.id.ll_exit);
		llExit.setOnClickListener(this);
		llExit.setTag("");
		llAbout = (LinearLayout) findViewById(R.id.ll_about);
		llAbout.setOnClickListener(this);
		llAbout.setTag("");
		ivDrawMenu.setOnClickListener(new DrawerToggleListener());
		llItemCh = (LinearLayout) findViewById(R.id.ll_item_ch);
		llItemMv = (LinearLayout) findViewById(R.id.ll_item_mv);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		
	}

	/**
	 * Opens the start drawer when it is hidden and closes it otherwise. isDrawerVisible also
	 * counts a drawer that is only partly slid out, so a tap mid-slide closes it.
	 */
	class DrawerToggleListener implements OnClickListener {

		public void onClick(View arg0) {
			if (drawerLayout.isDrawerVisible(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
		}

	}

	/**
	 * Dispatches clicks on the fixed drawer rows and the search icon by view id. Search starts
	 * SearchActivity without finishing, so back returns here. Home, Playlist, Favourite, rating
	 * and About start their screen and then finish this one. Channels and Movies do not navigate;
	 * they only show or hide their category list. Exit starts the logout request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			startActivity(new Intent(this.getApplicationContext(),  SearchActivity.class));
			break;
		case R.id.ll_home:
			startActivity(new Intent(this.getApplicationContext(),
					HomeActivity.class));
			this.finish();
			break;
		case R.id.ll_search:
			startActivity(new Intent(this.getApplicationContext(),
					SearchActivity.class));

			break;

		case R.id.ll_channel:
			// expand or collapse the channel category list
			if (llItemCh.getVisibility() == View.GONE) {
				llItemCh.setVisibility(View.VISIBLE);
			} else {
				llItemCh.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_movies:
			// expand or collapse the movie category list
			if (llItemMv.getVisibility() == View.GONE) {
				llItemMv.setVisibility(View.VISIBLE);
			} else {
				llItemMv.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_playlist:
			startActivity(new Intent(getApplicationContext(),
					PlaylistActivity.class));
			this.finish();
			break;

		case R.id.ll_favorite:
			startActivity(new Intent(getApplicationContext(),
					FavouriteActivity.class));
			this.finish();
			break;

		case R.id.ll_byrating:
			startActivity(new Intent(getApplicationContext(),
					PackegeActivity.class));
			this.finish();
			break;
		case R.id.ll_about:
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
			this.finish();
			break;
		case R.id.ll_exit:
			logout();
			break;

		}

	}

	/**
	 * Sends the logout request for the stored user id while a progress dialog is shown. The
	 * session is cleared and the activity finished only when the reply is not a network error, was
	 * parsed into JSON, and has a non-zero "code". optInt gives 0 for a missing field, so a reply
	 * without "code" leaves the session in place. Any parsed body is logged either way.
	 */
	public void logout() {
		AQuery aq = new AQuery(this);
		final SessionManager sm = new SessionManager(this);

		String url = "http://api.streambox.example:8080/logout/" + sm.getUserID();
		aq.progress(Validation.getProgreeDialog(this)).ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject jo,
							AjaxStatus status) {

						if (status.getCode() != AjaxStatus.NETWORK_ERROR
								&& null != jo && jo.optInt("code") != 0) {
							sm.logoutUser();
							finish();
						}
						if (null != jo) {
							Log.v("dddd", jo.toString());
						}
					}

				});
	}

	/**
	 * Requests the channel categories and, on a successful reply, builds a leading "All" row plus
	 * one row per category in llItemCh. Each row keeps its id under the R.string.app_name tag key
	 * and its title under R.string.title, and the click handler reads both back from those keys.
	 * Rows are appended, not replaced, so a second call on the same activity doubles the list.
	 */
	public void getChCategory() {
		AQuery aq = new AQuery(this);
		String url = "http://api.streambox.example:8080/category";
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// An unreachable server, an unparsable body or a zero code skips the row building,
				// leaving the list as it was.
				if (status.getCode() != AjaxStatus.NETWORK_ERROR
						&& null != jo && jo.optInt("code") != 0) {
					JSONArray json = jo.optJSONArray("result");
					int len = json.length();
					// Running total of every category counter, shown on the "All" row. Example:
					// counters 3, 5 and 2 give a sum of 10, and the loop below builds four rows:
					// All (10) followed by the three categories.
					int sum = 0;
					for (int i = 0; i < len; i++) {
						sum += json.optJSONObject(i).optInt("counter");
					}
					// row 0 is "All", the following rows are the categories
					for (int i = 0; i <= len; i++) {
						{
							// Each row is a RelativeLayout holding the title on the left and a 50
							// by 40 pixel counter badge pinned to the right edge by
							// ALIGN_PARENT_RIGHT.
							RelativeLayout ll = new RelativeLayout(
									ActivityBase.this);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							ll.setLayoutParams(layoutParams);
							ll.setBackgroundResource(R.drawable.linear_layout);
							final TextView cCh = new TextView(
									ActivityBase.this);
							TextView cBt = new TextView(ActivityBase.this);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									50, 40);
							lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							cBt.setLayoutParams(lp);
							cBt.setPadding(5, 5, 5, 5);
							cBt.setGravity(Gravity.CENTER);
							cBt.setBackgroundResource(R.drawable.alert);
							cBt.setTextSize(10);
							if (i == 0) {
								cCh.setText("All");
								// The "All" row uses the literal "all" as both id and title, so it
								// never matches "Others" and opens ChannelActivity directly.
								ll.setTag(R.string.app_name, "all");
								ll.setTag(R.string.title, "all");
								cBt.setText("" + sum);
								ll.addView(cCh);
								ll.addView(cBt);
							} else {
								cCh.setText(json.optJSONObject(i - 1)
										.optString("title"));
								ll.setTag(R.string.app_name, json
										.optJSONObject(i - 1).optString("id"));
								cBt.setText(""
										+ json.optJSONObject(i - 1).optInt(
												"counter"));
								ll.setTag(R.string.title, json
										.optJSONObject(i - 1).optString("title"));
								ll.addView(cCh);
								ll.addView(cBt);
							}
							cCh.setTextColor(Color.parseColor("#191919"));
							cCh.setTextSize(17);
							cCh.setPadding(0, 10, 0, 10);
							cCh.setGravity(Gravity.LEFT);
							// This sets the view's plain tag, which is separate from the keyed
							// tags set above, so the id and title stay readable in the click
							// handler.
							ll.setTag("");
							alCh.add(ll);
							llItemCh.addView(ll);
							ll.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// the "Others" category asks for a code first
									if (((String) v.getTag(R.string.title))
											.equals("Others")) {
										// The code check runs in a title-less dialog built from
										// dialog_layout. The outer row view v is captured, so the
										// OK handler can still read the row's id after the
										// dialog's own click.
										final Dialog dialog = new Dialog(
												ActivityBase.this);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dialog_layout);
										final EditText editText = (EditText) dialog
												.findViewById(R.id.et_user_code);
										Button dialogButton = (Button) dialog
												.findViewById(R.id.bt_ok);
										dialogButton
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v1) {
														// The entered text must equal the fixed value
														// exactly. On a match, the channel screen opens with
														// the row's id and this activity finishes; otherwise
														// a toast is shown. The dialog is dismissed in both
														// cases, so a wrong entry means tapping the row
														// again.
														if (editText.getText()
																.toString()
																.equals("1111")) {
															Intent ii = new Intent(
																	ActivityBase.this
																			.getApplicationContext(),
																	ChannelActivity.class);
															ii.putExtra(
																	"id",
																	(String) v
																			.getTag(R.string.app_name));
															startActivity(ii);
															ActivityBase.this
																	.finish();
														} else {
															Toast.makeText(
																	ActivityBase.this
																			.getApplicationContext(),
																	"Enter valid password",
																	Toast.LENGTH_SHORT)
																	.show();
														}
														dialog.dismiss();
													}
												});

										dialog.show();
									} else {
										// Every other category, including "All", starts
										// ChannelActivity with the row's id in the "id" extra and
										// finishes this screen.
										Intent ii = new Intent(
												ActivityBase.this
														.getApplicationContext(),
												ChannelActivity.class);
										ii.putExtra("id",
												(String) v.getTag(R.string.app_name));
										startActivity(ii);
										ActivityBase.this.finish();
									}
								}
							});
						}
					}
				}
				// Logging runs whenever a body was parsed, including replies whose zero code built
				// no rows.
				if (null != jo) {
					Log.v("dddd", jo.toString());
				}
			}

		});
	}

	/**
	 * Follows the same flow as getChCategory, but for movie categories, filling llItemMv and alMv.
	 * Rows carry no title tag and have no code check: every row, including "All" with id "all",
	 * starts MovieActivity with its id and finishes this screen.
	 */
	public void getMvCategory() {
		AQuery aq = new AQuery(this);
		String url = "http://api.streambox.example:8080/catMovie";
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				if (status.getCode() != AjaxStatus.NETWORK_ERROR
						&& null != jo && jo.optInt("code") != 0) {
					JSONArray json = jo.optJSONArray("result");

					int len = json.length();
					// Example: counters 4 and 6 put 10 on the "All" badge, followed by two
					// category rows.
					int sum = 0;
					for (int i = 0; i < len; i++) {
						sum += json.optJSONObject(i).optInt("counter");
					}
					// row 0 is "All", the following rows are the categories
					for (int i = 0; i <= len; i++) {
						{
							RelativeLayout ll = new RelativeLayout(
									ActivityBase.this);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
							ll.setLayoutParams(layoutParams);
							ll.setBackgroundResource(R.drawable.linear_layout);
							final TextView cCh = new TextView(
									ActivityBase.this);
							TextView cBt = new TextView(ActivityBase.this);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									50, 40);
							lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							cBt.setLayoutParams(lp);
							cBt.setPadding(5, 5, 5, 5);
							cBt.setGravity(Gravity.CENTER);
							cBt.setBackgroundResource(R.drawable.alert);
							cBt.setTextSize(10);
							if (i == 0) {
								cCh.setText("All");
								ll.setTag(R.string.app_name, "all");
								cBt.setText("" + sum);
								ll.addView(cCh);
								ll.addView(cBt);
							} else {
								cCh.setText(json.optJSONObject(i - 1)
										.optString("title"));
								ll.setTag(R.string.app_name, json
										.optJSONObject(i - 1).optString("id"));
								cBt.setText(""
										+ json.optJSONObject(i - 1).optInt(
												"counter"));
								ll.addView(cCh);
								ll.addView(cBt);
							}
							cCh.setTextColor(Color.parseColor("#191919"));
							cCh.setTextSize(17);
							cCh.setPadding(0, 10, 0, 10);
							cCh.setGravity(Gravity.LEFT);
							ll.setTag("");
							alMv.add(ll);
							llItemMv.addView(ll);
							ll.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent ii = new Intent(
											ActivityBase.this
													.getApplicationContext(),
											MovieActivity.class);
									ii.putExtra("id",
											(String) v.getTag(R.string.app_name));
									startActivity(ii);
									ActivityBase.this.finish();
								}
							});
						}
					}
				}
				if (null != jo) {
					Log.v("dddd", jo.toString());
				}
			}

		});
	}

	public void checkNet() {
		boolean result = Validation.isInternetConnected(getApplicationContext());
		
	}
	/**
	 * Moves the "focus" tag one row forward through the cycle Home, Search, Channels, Movies,
	 * Playlist, Favourite, rating, About, Exit and back to Home. The old row gets the default
	 * drawable again and the new row is painted with pressed_color. Only the first row found
	 * holding "focus" moves, so the walk relies on exactly one row carrying it, as initBaseUI sets
	 * up. Example: with focus on About, one call moves it to Exit and the next wraps it to Home.
	 */
	public void selectNextMenuItem() {
		if (llHome.getTag().toString().equals("focus")) {
			llHome.setBackgroundResource(R.drawable.linear_layout);
			llSearch.setBackgroundResource(R.color.pressed_color);
			llHome.setTag("");
			llSearch.setTag("focus");
		} else if (llSearch.getTag().toString().equals("focus")) {
			llSearch.setBackgroundResource(R.drawable.linear_layout);
			llChannels.setBackgroundResource(R.color.pressed_color);
			llSearch.setTag("");
			llChannels.setTag("focus");
		} else if (llChannels.getTag().toString().equals("focus")) {
			llChannels.setBackgroundResource(R.drawable.linear_layout);
			llChannels.setTag("");
			llMovies.setBackgroundResource(R.color.pressed_color);
			llMovies.setTag("focus");
		} else if (llMovies.getTag().toString().equals("focus")) {
			llMovies.setBackgroundResource(R.drawable.linear_layout);
			llMovies.setTag("");
			llPlaylist.setBackgroundResource(R.color.pressed_color);
			llPlaylist.setTag("focus");
		} else if (llPlaylist.getTag().toString().equals("focus")) {
			llPlaylist.setBackgroundResource(R.drawable.linear_layout);
			llFavourite.setBackgroundResource(R.color.pressed_color);
			llPlaylist.setTag("");
			llFavourite.setTag("focus");
		} else if (llFavourite.getTag().toString().equals("focus")) {
			llFavourite.setBackgroundResource(R.drawable.linear_layout);
			llFavourite.setTag("");
			llByRating.setBackgroundResource(R.color.pressed_color);
			llByRating.setTag("focus");
		} else if (llByRating.getTag().toString().equals("focus")) {
			llByRating.setBackgroundResource(R.drawable.linear_layout);
			llAbout.setBackgroundResource(R.color.pressed_color);
			llByRating.setTag("");
			llAbout.setTag("focus");
		} else if (llAbout.getTag().toString().equals("focus")) {
			llAbout.setBackgroundResource(R.drawable.linear_layout);
			llExit.setBackgroundResource(R.color.pressed_color);
			llAbout.setTag("");
			llExit.setTag("focus");
		} else if (llExit.getTag().toString().equals("focus")) {
			llExit.setBackgroundResource(R.drawable.linear_layout);
			llHome.setBackgroundResource(R.color.pressed_color);
			llExit.setTag("");
			llHome.setTag("focus");
		}
	}

	/**
	 * Walks the same cycle as selectNextMenuItem, but backwards: from Home the focus wraps to
	 * Exit, and from Search it returns to Home. Both methods must keep the same row order, or a
	 * next call followed by a previous call would not return to the starting row.
	 */
	public void selectPreMenuItem() {
		if (llHome.getTag().toString().equals("focus")) {
			llHome.setBackgroundResource(R.drawable.linear_layout);
			llExit.setBackgroundResource(R.color.pressed_color);
			llHome.setTag("");
			llExit.setTag("focus");
		} else if (llSearch.getTag().toString().equals("focus")) {
			llSearch.setBackgroundResource(R.drawable.linear_layout);
			llHome.setBackgroundResource(R.color.pressed_color);
			llSearch.setTag("");
			llHome.setTag("focus");
		} else if (llChannels.getTag().toString().equals("focus")) {
			llChannels.setBackgroundResource(R.drawable.linear_layout);
			llSearch.setBackgroundResource(R.color.pressed_color);
			llChannels.setTag("");
			llSearch.setTag("focus");
		} else if (llMovies.getTag().toString().equals("focus")) {
			llMovies.setBackgroundResource(R.drawable.linear_layout);
			llMovies.setTag("");
			llChannels.setBackgroundResource(R.color.pressed_color);
			llChannels.setTag("focus");
		} else if (llPlaylist.getTag().toString().equals("focus")) {
			llPlaylist.setBackgroundResource(R.drawable.linear_layout);
			llPlaylist.setTag("");
			llMovies.setBackgroundResource(R.color.pressed_color);
			llMovies.setTag("focus");
		} else if (llFavourite.getTag().toString().equals("focus")) {
			llFavourite.setBackgroundResource(R.drawable.linear_layout);
			llFavourite.setTag("");
			llPlaylist.setBackgroundResource(R.color.pressed_color);
			llPlaylist.setTag("focus");
		} else if (llByRating.getTag().toString().equals("focus")) {
			llByRating.setBackgroundResource(R.drawable.linear_layout);
			llFavourite.setBackgroundResource(R.color.pressed_color);
			llByRating.setTag("");
			llFavourite.setTag("focus");
		} else if (llAbout.getTag().toString().equals("focus")) {
			llAbout.setBackgroundResource(R.drawable.linear_layout);
			llByRating.setBackgroundResource(R.color.pressed_color);
			llAbout.setTag("");
			llByRating.setTag("focus");
		} else if (llExit.getTag().toString().equals("focus")) {
			llExit.setBackgroundResource(R.drawable.linear_layout);
			llAbout.setBackgroundResource(R.color.pressed_color);
			llExit.setTag("");
			llAbout.setTag("focus");
		}
	}
	/**
	 * Performs the action of the row holding "focus". Most rows close the drawer, start their
	 * screen and finish this one; Search leaves this activity alive, and Exit runs logout without
	 * closing the drawer. Unlike onClick, Channels and Movies open CcategoryActivity and
	 * McategoryActivity instead of toggling the inline category lists.
	 */
	public void creatClick() {
		if (llHome.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					HomeActivity.class));
			finish();
		}
		if (llSearch.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					SearchActivity.class));	
		} else if (llChannels.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					CcategoryActivity.class));
			finish();
		} else if (llMovies.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					McategoryActivity.class));
			finish();
		} else if (llPlaylist.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					PlaylistActivity.class));
			finish();
		} else if (llFavourite.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					FavouriteActivity.class));
			finish();
		} else if (llByRating.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					PackegeActivity.class));
			finish();
		} else if (llAbout.getTag().toString().equals("focus")) {
			drawerLayout.closeDrawer(Gravity.START);
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
			finish();
		} else if (llExit.getTag().toString().equals("focus")) {
			logout();
		}
	}

	/**
	 * Posts the scroll to the scroll view's queue, so it runs after any pending layout pass, when
	 * getTop holds the settled position. getTop is measured from the view's direct parent, and
	 * that value is used as the scroll target.
	 */
	private void scroll(final View view) {
		sv.post(new Runnable() {

			@Override
			public void run() {
				sv.smoothScrollTo(0, view.getTop());
			}
		});
	}

	/**
	 * Returns true only when the whole view is on screen. getGlobalVisibleRect must report some
	 * visible part, and the visible rectangle must match the view's full height and width.
	 * Example: a 100 pixel tall row with only its top 60 pixels showing gives a rectangle height
	 * of 60, so the method returns false. A fully hidden view fails the first check.
	 */
	private boolean isVisibal(View view) {
		Rect scrollBounds = new Rect();
		boolean flag = view.getGlobalVisibleRect(scrollBounds);
		if (flag) {
			if (view.getHeight() != scrollBounds.height()) {
				return false;
			} else {
				if (view.getWidth() != scrollBounds.width()) {
					return false;
				} else {
					return true;
				}
			}
		} else {
			return false;
		}
	}
}
