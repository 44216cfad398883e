/*
 * Holds a thumbnail and an original picture address, both set by the constructor, plus a
 * separately settable hashCode string.
 */
package com.norralia.waduanzi.Obj;

public class ImageTag
{
  /**
   * A String field with its own getter; it does not override Object.hashCode() and stays null
   * until setHashCode is called.
   */
  private String hashCode;
  private String original_pic;
  private String thumbnail;

  
  public String getHashCode() {
	return hashCode;
}

public void setHashCode(String hashCode) {
	this.hashCode = hashCode;
}

public ImageTag(String thumbnail, String originalPic)
  {
    this.thumbnail = thumbnail;
    this.original_pic = originalPic;
  }

  public String getOriginal_pic()
  {
    return this.original_pic;
  }

  public void setOriginal_pic(String original_pic)
  {
    this.original_pic = original_pic;
  }

  public String getThumbnail()
  {
    return this.thumbnail;
  }

  public void setThumbnail(String thumbnail)
  {
    this.thumbnail = thumbnail;
  }

  
}
