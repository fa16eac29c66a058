package com.priberen.exoyoutube;

/** A class representing a YouTube video ID. */
public class VideoId extends YouTubeId {
  /**
   * The ID string goes unchanged to the YouTubeId constructor.
   */
  public VideoId(String pId) {
    super(pId);
  }
}
