/*
 * Bus event whose path field names a file that has just been saved.
 */
package com.almefen.change.sound.changer.free.app.event;

import lib.common.bean.BaseBean;

public class SavedChangedSuccess implements BaseBean {
    public String path;
}
