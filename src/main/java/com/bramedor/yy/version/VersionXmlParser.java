/*
 * Pull-parses an XML stream into one VersionInfo. A version start tag creates the object. Each
 * recognised child start tag records which field the next text event fills, and that text event
 * sets the field and clears the record. Any exception is printed, and whatever was built so far is
 * returned. The result is null if no version tag was reached.
 */
package com.bramedor.yy.version;

import com.bramedor.yy.util.Logger;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VersionXmlParser
{
  public static VersionInfo parse(InputStream is)
  {
    VersionInfo info = null;
    try
    {
      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(is, "utf-8");
      int type = parser.getEventType();
      String nodeName = null;
      // These are the XmlPullParser event codes: 0 START_DOCUMENT, 1 END_DOCUMENT, 2 START_TAG, 3
      // END_TAG and 4 TEXT.
      while (type != 1)
      {
        String typeName = parser.getName();
        switch (type)
        {
        case 0: 
          break;
        case 2: 
          Logger.verbose("TAG", "typeName=" + typeName);
          if ("version".equals(typeName))
          {
            // A second version tag replaces the object, so fields read before it are lost.
            info = new VersionInfo();
          }
          else if ("versioncode".equals(typeName))
          {
            nodeName = "versioncode";
          }
          else if ("versionname".equals(typeName))
          {
            nodeName = "versionname";
          }
          else if ("content".equals(typeName))
          {
            nodeName = "content";
          }
          else if ("updateurl".equals(typeName))
          {
            nodeName = "updateurl";
          }
          else if ("control".equals(typeName))
          {
            nodeName = "control";
          }
          else if ("md5".equals(typeName))
          {
            nodeName = "md5";
          }
          break;
        case 3: 
          // End tags are ignored; only the nodeName reset after text stops later text from
          // reaching a field.
          if ("version".equals(typeName)) {}
          break;
        case 1: 
          break;
        case 4: 
          // Example: for "<versioncode>12</versioncode>\n  <versionname>", the text "12" sets
          // versionCode and clears nodeName, so the whitespace text that follows sets nothing.
          String content = parser.getText();
          if ("versioncode".equals(nodeName))
          {
            // If a child tag comes before any version tag, info is null here. The exception is
            // caught and null is returned.
            info.setVersionCode(content);
            nodeName = null;
          }
          else if ("versionname".equals(nodeName))
          {
            info.setVersionName(content);
            nodeName = null;
          }
          else if ("content".equals(nodeName))
          {
            info.setContent(content);
            nodeName = null;
          }
          else if ("updateurl".equals(nodeName))
          {
            info.setUpdateUrl(content);
            nodeName = null;
          }
          else if ("control".equals(nodeName))
          {
            // A non-numeric control value throws NumberFormatException, which ends parsing and
            // returns the fields read so far.
            info.setControl(Integer.parseInt(content.trim()));
            nodeName = null;
          }
          else if ("md5".equals(nodeName))
          {
            info.setMd5(content.trim());
            nodeName = null;
          }
          break;
        }
        type = parser.next();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return info;
  }
}
