package com.norsafen.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the given list by reference; getChannels returns that same list.
 */
public class DataWraper implements Serializable {

	private ArrayList<Channel> alChannel;
	
	public DataWraper(ArrayList<Channel> data) {
		this.alChannel = data;
	}

	public ArrayList<Channel> getChannels() {
		return alChannel;
	}
}
