/*
 * Holds one media item's display fields and makes it Java-serializable, with custom hooks so that
 * the image Uri, which cannot be serialized itself, survives a round trip as its string form.
 */
package com.almefen.change.sound.changer.free.app.bean;

import android.net.Uri;

import lib.common.bean.BaseBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MediaEntity implements Serializable, BaseBean {
  private static final long serialVersionUID = 1L;
  public String title;
  public int id;
  public String duration;
  public String size;
  public String path; // 路径
  public String artist; // 艺术家
  /** Uri is not Serializable: written and read as its string form. */
  public transient Uri imgUri;

  /**
   * defaultWriteObject writes every non-transient field first and the Uri string goes after them,
   * so readObject must read in that same order. A null Uri is written as null.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(imgUri == null ? null : imgUri.toString());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    String uri = (String) in.readObject();
    // For example, a stored string goes back through Uri.parse, and a stored null stays null.
    imgUri = uri == null ? null : Uri.parse(uri);
  }
}
