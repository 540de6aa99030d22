package com.gallevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.gallevan.R;

/**
 * ViewPager adapter with one page per drawable id in imageResIds, so an empty array gives no
 * pages.
 */
public class MyCustomPagerAdapter extends PagerAdapter {

	Context context;
	int[] imageResIds;
	LayoutInflater inflater;

	public MyCustomPagerAdapter(Context context, int[] imageResIds){
		this.context = context;
		this.imageResIds = imageResIds;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	//number of images
	@Override
	public int getCount() {
		return imageResIds.length;
	}

	//to check the instance of pager adapter and object
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The root of viewpager_item must be a LinearLayout, or this cast and the one in
		// destroyItem throw ClassCastException.
		return view == ((LinearLayout) object);
	}


	//create the page view for the given position
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {


		// attachToRoot is false because the page is added to the container explicitly below.
		View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

		//currently just initialize an image view
		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

		//get the image resource by position from array
		imageView.setImageResource(imageResIds[position]);

		//add current view item to view pager
		container.addView(itemView);

		//show the clicked image's number
		imageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
				// Example: tapping the page at position 0 shows "you clicked image 1".
				Toast.makeText(context, "you clicked image " + (position + 1), Toast.LENGTH_LONG).show();
			}
		});

		return itemView;
	}

	//to destroy a current object of view pager 
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}

}
