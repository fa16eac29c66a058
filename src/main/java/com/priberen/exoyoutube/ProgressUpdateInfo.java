package com.priberen.exoyoutube;

/**
 * Structure carrying a progress update message.
 *
 */
class ProgressUpdateInfo {
  public String mMsg;
  /**
   * Stores the message as given; a null message is accepted.
   */
  public ProgressUpdateInfo(String pMsg) {
    mMsg = pMsg;
  } 
}
