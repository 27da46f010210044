/*
 * Searches a remote catalogue as the user types, lists the matches, and opens the chosen one in
 * the player screen. Each edit that leaves two or more characters sends a GET request. A usable
 * JSON answer refills the shared alChannels list that the adapter displays: live entries come from
 * the "itv" array and films from "movie". An answer is applied only if its query still matches the
 * text box. A tap reads from the same list by position, so list and adapter must stay in step.
 */
package com.norsafen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.norsafen.adapter.SearchAdapter;
import com.norsafen.model.Channel;
import com.norsafen.view.ProgressWheel;
import com.norsafen.view.VideoViewDemo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity{
	
	private EditText etSearch;
	/**
	 * Backing list shared with the adapter by reference; getResult clears and refills it in place,
	 * so replacing it with a new list would leave the adapter showing stale data.
	 */
	private ArrayList<Channel>alChannels=new ArrayList<Channel>();
	private SearchAdapter sa;
	private ListView lvSearch;
	private ProgressWheel pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		
		etSearch=(EditText)findViewById(R.id.et_search);
		pw=(ProgressWheel)findViewById(R.id.progress_wheel);
		lvSearch=(ListView)findViewById(R.id.lv_channel);		
		sa=new SearchAdapter(getApplicationContext(), alChannels);
		lvSearch.setAdapter(sa);
		
		etSearch.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// search only once at least two characters are typed
				if(s.length()>=2){
					// Every qualifying keystroke sends its own request and none is cancelled here,
					// so several may be in flight at once; the callback hides the wheel whatever
					// the outcome.
					pw.setVisibility(View.VISIBLE);
					getResult(s.toString());	
				}
			}	
		});
		
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				
				Intent i=new Intent(getApplicationContext(), VideoViewDemo.class);
				
				// Positions map straight into alChannels because the adapter was built on this
				// same list.
				i.putExtra("url", alChannels.get(position).getChURL());
				i.putExtra("name", alChannels.get(position).getName());
				// Film results are marked with setChannel(false), while live results keep the flag
				// a new Channel starts with; this flag picks the api value the player receives.
				if(alChannels.get(position).isChannel())
					i.putExtra("api", "channels");
				else
					i.putExtra("api", "movies");
				i.putExtra("cat", "all");
				i.putExtra("page", "search");
				
				startActivity(i);
				// The search screen closes once the player starts, so going back does not return
				// to it.
				finish();
			}
		});
	}
	
    private void getResult(String find){
    	
    	AQuery aquery=new AQuery(SearchActivity.this);
    	
    	// The query is URI-encoded so spaces and symbols stay in one path segment; for example "a
    	// b" is sent as a%20b.
    	aquery.ajax("http://media.example:8080/search/"+Uri.encode(find), JSONObject.class, new AjaxCallback<JSONObject>(){
    		
    		@Override
    		public void callback(String url,JSONObject json,AjaxStatus status){
    			// The wheel is hidden before the stale check so that a dropped answer still stops
    			// it.
    			pw.setVisibility(View.GONE);
    			// an answer to text that has been typed over since is dropped
    			if(!find.equals(etSearch.getText().toString()))
    				return;
    			
    			if(status.getCode()==AjaxStatus.NETWORK_ERROR)
    				showMsg("Network/Server error");
    			else if(json==null)
    				showMsg("Network/Server error");
    			else if(json.optInt("code")!=0){
    				
    				// One clear before both loops, so live and film results end up in a single
    				// list with live entries first.
    				alChannels.clear();
    				
    				JSONArray ja=json.optJSONArray("itv");
    				
    				if(ja!=null&&ja.length()>0){
    					
    					for(int i=0;i<ja.length();i++){
    						Channel ch=new Channel();
    						ch.setName(ja.optJSONObject(i).optString("name"));
    						ch.setChURL(ja.optJSONObject(i).optString("cmd"));
    						// Live entries have no description, so the field that films use for it
    						// is left empty.
    						ch.setExDate("");
    						ch.setId(ja.optJSONObject(i).optString("id"));
    						ch.setThumbURL(ja.optJSONObject(i).optString("logo"));
    						alChannels.add(ch);
    					}
    				}
    				
    				ja=json.optJSONArray("movie");
    				
    				if(ja!=null&&ja.length()>0){
    					
    					for(int i=0;i<ja.length();i++){
    						Channel ch=new Channel();
    						ch.setName(ja.optJSONObject(i).optString("name"));
    						// Films take their stream address from rtsp_url rather than cmd.
    						ch.setChURL(ja.optJSONObject(i).optString("rtsp_url"));
    						ch.setExDate(ja.optJSONObject(i).optString("description"));
    						ch.setId(ja.optJSONObject(i).optString("id"));
    						ch.setThumbURL(ja.optJSONObject(i).optString("logo"));
    						ch.setChannel(false);
    						alChannels.add(ch);
    					}
    				}
    				
    				// The list is redrawn once, after both arrays have been added.
    				sa.notifyDataSetChanged();
    			}
    		    		    		    			
    			if(json!=null)
    				Log.v("dddd", json.toString());
    		}
    		});
    	
    }
    
    /**
     * Shows msg for a long duration in a toast built from the custom toast layout and centred on
     * screen.
     */
    private void showMsg(String msg){
		
		LayoutInflater li = getLayoutInflater();
		View view=li.inflate(R.layout.toast,(ViewGroup)findViewById(R.id.toast_layout_root));

		TextView tv=(TextView)view.findViewById(R.id.text);
		tv.setText(msg);
	    
	    Toast toast=new Toast(getApplicationContext());
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.setDuration(Toast.LENGTH_LONG);
	    
	    toast.setView(view);
	    toast.show();
		
	}

}
