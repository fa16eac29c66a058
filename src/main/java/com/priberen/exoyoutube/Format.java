/*
 * Holds a numeric format id, and compares and hashes instances by that id alone.
 */
package com.priberen.exoyoutube;

/**
 * Encapsulates the attributes of YouTube's {@code fmt} video parameter.
 *
 */
public class Format {

  protected int mId;
  
  public Format(String pFormatString) {
    // Keeps only the part before the first slash: for example "22/1280x720" gives 22.
    mId = Integer.parseInt(pFormatString.split("/")[0]);
  }
  
  public Format(int pId) {
    mId = pId;
  }
  
  public int getId()  {
    return mId;
  }
  
  @Override
  public boolean equals(Object pObject) {
    return pObject instanceof Format && ((Format) pObject).mId == mId;
  }

  @Override
  public int hashCode() {
    return mId;
  }
}
