// Stand-in for the BottomBar library's view: a row of tabs read from the xml tab resource named by app:bb_tabXmlResource.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovel.loisto.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each {@code <tab id=... title=... icon=.../>} of the {@code <tabs>} resource becomes one
 * clickable view, in order, with the tab's id as its view id. The first tab starts selected.
 */
public class BottomBar extends LinearLayout {

    private final List<TextView> tabs = new ArrayList<>();
    private int selectedPosition;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabXmlResource = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabXmlResource != 0)
            addTabsFrom(tabXmlResource);
        markSelected();
    }

    private void addTabsFrom(int tabXmlResource) {
        try (XmlResourceParser parser = getResources().getXml(tabXmlResource)) {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName()))
                    addTab(parser);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the tab resource", e);
        }
    }

    private void addTab(XmlResourceParser parser) {
        TextView tab = new TextView(getContext());
        tab.setId(parser.getAttributeResourceValue(null, "id", NO_ID));
        int titleResource = parser.getAttributeResourceValue(null, "title", 0);
        tab.setText(titleResource != 0 ? getResources().getString(titleResource)
                : parser.getAttributeValue(null, "title"));
        int iconResource = parser.getAttributeResourceValue(null, "icon", 0);
        if (iconResource != 0)
            tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResource, 0, 0);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);
        int position = tabs.size();
        tab.setOnClickListener(view -> selectTabAtPosition(position));
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Tells the listener at once which tab is selected now, then of every change. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty())
            listener.onTabSelected(tabs.get(selectedPosition).getId());
    }

    /** Selecting the tab that is already selected changes nothing and tells no one. */
    public void selectTabAtPosition(int position) {
        TextView tab = tabs.get(position);
        if (position == selectedPosition)
            return;
        selectedPosition = position;
        markSelected();
        if (onTabSelectListener != null)
            onTabSelectListener.onTabSelected(tab.getId());
    }

    public void selectTabWithId(int tabId) {
        for (int position = 0; position < tabs.size(); position++) {
            if (tabs.get(position).getId() == tabId) {
                selectTabAtPosition(position);
                return;
            }
        }
        throw new IllegalArgumentException("No tab with id " + tabId);
    }

    private void markSelected() {
        for (int position = 0; position < tabs.size(); position++) {
            boolean selected = position == selectedPosition;
            tabs.get(position).setSelected(selected);
            tabs.get(position).setAlpha(selected ? 1f : 0.55f);
        }
    }
}
