package com.norsafen;

/**
 * The user's favourites, shown like the playlist.
 */
public class FavouriteActivity extends PlaylistActivity {
	{
		heading = "Favourites";
		channelPath = "favouriteCh/";
		moviePath = "favouriteMovie/";
		pageExtra = "fav";
	}
}
