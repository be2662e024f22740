/*
 * Stand-in for ViewPagerIndicator's IconPagerAdapter (the library is served only as an apklib
 * written against the old support library): a pager adapter that names an icon for each page.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);
}
