package com.priberen.exoyoutube;

/** The base of the YouTube video and playlist ids. */
public abstract class YouTubeId {
  protected String mId;

  public YouTubeId(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }
}
