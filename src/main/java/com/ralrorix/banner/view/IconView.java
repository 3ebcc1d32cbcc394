package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The banner's text form: the ad's icon beside its title and summary, light on navy. */
class IconView extends LinearLayout {
	private final ImageView icon;
	private final TextView title;
	private final TextView summary;

	IconView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xff191970);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		texts.addView(title);
		summary = new TextView(context);
		summary.setTextColor(Color.LTGRAY);
		texts.addView(summary);
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}

	void setTitle(String text) {
		title.setText(text);
	}

	void setSummary(String text) {
		summary.setText(text);
	}
}
