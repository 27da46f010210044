package com.norsafen;

import android.app.Application;

import com.norsafen.model.Channel;
import com.norsafen.model.DataWraper;

import java.util.ArrayList;

/**
 * The application: it carries the list a row was played from over to the player.
 */
public class GlobalClass extends Application {

	private DataWraper data;

	public void setArraylist(ArrayList<Channel> list) {
		data = new DataWraper(list);
	}

	public ArrayList<Channel> getChannels() {
		return data.getChannels();
	}
}
