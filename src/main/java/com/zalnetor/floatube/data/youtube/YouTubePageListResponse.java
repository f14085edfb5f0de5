/*
 * Serializable page of results: a list of YouTubePlaylistItemServer entries plus the paging tokens
 * and a continuation string, all stored as received. The type parameter T is used by no member.
 */
package com.zalnetor.floatube.data.youtube;

import java.io.Serializable;
import java.util.List;

public class YouTubePageListResponse<T> implements Serializable {
	private String prevPageToken;
	private String nextPageToken;
	private List<YouTubePlaylistItemServer> list;
	private String continuation;

	public String getPrevPageToken() {
		return prevPageToken;
	}

	public void setPrevPageToken(String prevPageToken) {
		this.prevPageToken = prevPageToken;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}

	public List<YouTubePlaylistItemServer> getItems() {
		return list;
	}

	/**
	 * Delegates to List.get, so an out-of-range position throws IndexOutOfBoundsException and an
	 * unset list throws NullPointerException.
	 */
	public YouTubePlaylistItemServer getItem(int position){
		return  list.get(position);
	}

	public void setItems(List<YouTubePlaylistItemServer> list) {
		this.list = list;
	}

	public String getContinuation() {
		return continuation;
	}

	public void setContinuation(String continuation) {
		this.continuation = continuation;
	}
}
