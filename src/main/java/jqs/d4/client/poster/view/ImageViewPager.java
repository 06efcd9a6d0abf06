/*
 * ViewPager with no added behaviour; without an AttributeSet constructor it can be built from code
 * but not inflated from XML.
 */
package jqs.d4.client.poster.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class ImageViewPager extends ViewPager
{

	public ImageViewPager(Context context)
	{
		super(context);
	}
}
