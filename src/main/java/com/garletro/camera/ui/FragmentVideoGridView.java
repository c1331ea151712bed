/*
 * Empty Fragment subclass; with no overrides it keeps Fragment's defaults and supplies no view.
 */
package com.garletro.camera.ui;

import android.app.Fragment;

public class FragmentVideoGridView extends Fragment{

}
