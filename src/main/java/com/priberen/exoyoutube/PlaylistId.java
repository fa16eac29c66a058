package com.priberen.exoyoutube;

/** A class representing a YouTube playlist ID. */
public class PlaylistId extends YouTubeId {
  /**
   * The ID string is passed unchanged to the YouTubeId constructor.
   */
  public PlaylistId(String pId)  {
    super(pId);
  }
}
