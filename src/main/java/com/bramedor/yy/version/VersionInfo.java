/*
 * A mutable holder that VersionXmlParser fills from a version XML document. It keeps the version
 * code, version name, description text, update URL, control value and checksum. Every field is a
 * String stored as read, except that control is parsed into an int and md5 is trimmed by the
 * parser.
 */
package com.bramedor.yy.version;

public class VersionInfo
{
  private String content;
  private String versionCode;
  private String versionName;
  private String updateUrl;
  /**
   * Stays 0 when the XML has no control element; the parser throws and stops if the text is not an
   * integer.
   */
  private int control;
  private String md5;
  
  public int getControl()
  {
    return this.control;
  }
  
  public void setControl(int control)
  {
    this.control = control;
  }
  
  public void setUpdateUrl(String updateUrl)
  {
    this.updateUrl = updateUrl;
  }
  
  public String getUpdateUrl()
  {
    return this.updateUrl;
  }
  
  public void setVersionCode(String versionCode)
  {
    this.versionCode = versionCode;
  }
  
  public String getContent()
  {
    return this.content;
  }
  
  public void setVersionName(String versionName)
  {
    this.versionName = versionName;
  }
  
  public String getVersionCode()
  {
    return this.versionCode;
  }
  
  public void setContent(String content)
  {
    this.content = content;
  }
  
  public String getVersionName()
  {
    return this.versionName;
  }
  
  public void setMd5(String md5)
  {
    this.md5 = md5;
  }
  
  public String getMd5()
  {
    return this.md5;
  }
}
