// Stand-in for AndroidSweetSheet's Delegate (library not served): builds the sheet's menu view.
package com.mingle.sweetpick;

import android.view.View;
import android.view.ViewGroup;

import com.mingle.entity.MenuEntity;

import java.util.List;

public abstract class Delegate {
    protected abstract View createView(ViewGroup parent, List<MenuEntity> menus, SweetSheet sheet);
}
