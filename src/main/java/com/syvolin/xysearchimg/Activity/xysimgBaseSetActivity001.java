package com.syvolin.xysearchimg.Activity;

/** Debug-only screen, opened by a long-press on the logo in debug builds. */
public class xysimgBaseSetActivity001 extends BaseActivity {
}
