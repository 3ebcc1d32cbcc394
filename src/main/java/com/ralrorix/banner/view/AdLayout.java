package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrorix.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The detail page's view: icon and title, rating, size and downloads, summary, a row of images,
 * info and params, scrolling above a row of buttons tagged 1 download, 2 close, 3 open and 11 share.
 * The style picks the ButtonStyle colours.
 */
class AdLayout extends LinearLayout {
	Context context;
	private final int style;
	private final ImageView icon;
	private final TextView title;
	private final RatingBar rating;
	private final TextView size;
	private final TextView downloads;
	private final TextView summary;
	private final LinearLayout images;
	private final TextView info;
	private final TextView params;
	private final List<Button> buttons = new ArrayList<Button>();

	AdLayout(Context context, int style) {
		super(context);
		this.context = context;
		this.style = style;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.BLACK);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(VERTICAL);
		body.setBackgroundDrawable(new ButtonStyle(this, style).translucentDrawable);
		LinearLayout head = new LinearLayout(context);
		icon = new ImageView(context);
		head.addView(icon);
		title = text(head);
		title.setTextSize(20);
		body.addView(head);
		rating = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
		rating.setIsIndicator(true);
		body.addView(rating, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		size = text(body);
		downloads = text(body);
		summary = text(body);
		images = new LinearLayout(context);
		HorizontalScrollView imageScroll = new HorizontalScrollView(context);
		imageScroll.addView(images);
		body.addView(imageScroll);
		info = text(body);
		params = text(body);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(body);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout row = new LinearLayout(context);
		button(row, "下载", 1);
		button(row, "关闭", 2);
		button(row, "360手机卫士", 3);
		button(row, "分享", 11);
		addView(row);
	}

	private TextView text(LinearLayout parent) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		parent.addView(view);
		return view;
	}

	/** A button in the style's gradient, turned over while pressed, with its own drawables. */
	private void button(LinearLayout row, String text, int tag) {
		ButtonStyle buttonStyle = new ButtonStyle(this, style);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, buttonStyle.bottomToTopGradient);
		background.addState(new int[0], buttonStyle.topToBottomGradient);
		Button button = new Button(context);
		button.setBackgroundDrawable(background);
		button.setTextColor(Color.WHITE);
		button.setText(text);
		button.setTag(Integer.valueOf(tag));
		row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.add(button);
	}

	void setIcon(Bitmap bitmap) {
		icon.setImageBitmap(bitmap);
	}

	void setTitle(String text) {
		title.setText(text);
	}

	void setRating(float value) {
		rating.setRating(value);
	}

	void setSize(String text) {
		size.setText("大小: " + text);
	}

	void setDownloads(String text) {
		downloads.setText("下载次数: " + text);
	}

	void setSummary(String text) {
		summary.setText(text);
	}

	/** Makes a grey slot for each image; setImage fills them. */
	void setImageCount(int count) {
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(context);
			image.setBackgroundColor(Color.GRAY);
			images.addView(image, new LayoutParams(BannerUtils.dipToPx(context, 120),
					BannerUtils.dipToPx(context, 200)));
		}
	}

	void setImage(Bitmap bitmap, int index) {
		((ImageView) images.getChildAt(index)).setImageBitmap(bitmap);
	}

	void setInfo(String text) {
		info.setText(text);
	}

	/** Lists the params one "name: value" a line. */
	void setParams(Map params) {
		StringBuilder text = new StringBuilder();
		for (Object entry : params.entrySet()) {
			Map.Entry pair = (Map.Entry) entry;
			text.append(pair.getKey()).append(": ").append(pair.getValue()).append('\n');
		}
		this.params.setText(text);
	}

	void setButtonListener(OnClickListener listener) {
		for (Button button : buttons) {
			button.setOnClickListener(listener);
		}
	}
}
