package com.dalsara.android.match;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Backing adapter for Level GridView in LevelSelectActivity
 */
public final class LevelAdapter extends BaseAdapter {


    /**
     * Package-visible so the click listeners can reach the activity for dialogs and intents.
     */
    LevelSelectActivity activity;
    private List items;
    /**
     * Category ID currently being displayed
     */
    private int category;

    /**
     * Constructor takes operating activity and category to base levels on
     * @param activity the calling activity
     * @param category category identifier
     */
    public LevelAdapter(LevelSelectActivity activity, int category){
        this.activity = activity;
        this.category = category;
        this.items = loadItems();
    }

    /**
     * Loads Level info from database into a list
     * @return a list of LevelItem objects
     */
    private List loadItems(){
        // Get the list of levels for the current category from MatchDatabase
        MatchDatabase imageDb = new MatchDatabase(activity);
        // A fresh connection for each load, closed before returning; the list does not depend on
        // it afterwards.
        List levelList = imageDb.getLevels(category);
        imageDb.close();
        return levelList;
    }

    @Override
    public final int getCount(){
        return items.size();
    }

    @Override
    public final Object getItem(int i){
        return items.get(i);
    }

    @Override
    public final long getItemId(int i){
        final LevelItem item = (LevelItem) items.get(i);
        // Level IDs are unique only within a category, which is fixed for each adapter.
        return item.id;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup){
        final LevelItem levelItem = (LevelItem) items.get(i);
        LinearLayout wrapper;
        LevelViewHolder holder;
        if (convertView == null){ // Make a new view for this item
            wrapper = new LinearLayout(activity);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setGravity(Gravity.CENTER);
            // Add the title line; put everything in a row
            LinearLayout topRow = new LinearLayout(activity);
            topRow.setOrientation(LinearLayout.HORIZONTAL);
            topRow.setGravity(Gravity.CENTER_VERTICAL);
            // Create the holder to hold the view references
            holder = new LevelViewHolder(this); // Pass the adapter to access activity
            // Configure the content of the holder
            holder.title = new TextView(activity);
            holder.title.setTextSize(ScreenLayouts.getItemLimit(activity.getResources()));
            holder.title.setPadding(10, 10, 10, 10);
            holder.playButton = new Button(activity);
            holder.playButton.setTextSize(ScreenLayouts.getItemLimit(activity.getResources()));
            holder.playButton.setText("Play!");
            holder.playButton.setOnClickListener(new LevelClickListener(this));
            holder.playButton.setGravity(Gravity.CENTER);
            holder.lockIcon = new ImageView(activity);
            holder.lockIcon.setImageResource(android.R.drawable.ic_lock_lock);
            holder.purchaseButton = new ImageButton(activity);
            holder.purchaseButton.setBackgroundResource(R.drawable.ic_purchase);
            // Size in raw pixels, not density-independent units.
            holder.purchaseButton.setLayoutParams(new LinearLayout.LayoutParams(32, 32));
            holder.purchaseButton.setScaleType(ImageView.ScaleType.FIT_START);
            // Define the layout for the wrapper
            topRow.addView(holder.title);
            topRow.addView(holder.lockIcon);
            topRow.addView(holder.purchaseButton);
            // Add the pairs to a row
            wrapper.addView(topRow);
            wrapper.addView(holder.playButton);
            // Stored on the view, so recycled cells skip rebuilding their children.
            wrapper.setTag(holder);
        } else { // Reuse the recycled view and its stashed viewholder
            wrapper = (LinearLayout) convertView;
            holder = (LevelViewHolder) wrapper.getTag();
        }
        // Populate the viewholder
        final String levelText = levelItem.name + " (" + levelItem.correct + "/" + levelItem.total + ")";
        holder.title.setText(levelText);
        holder.lockIcon.setVisibility(levelItem.locked ? View.VISIBLE : View.GONE);
        // Shown when the level failed the key check in getLevels.
        holder.purchaseButton.setVisibility(levelItem.available ? View.GONE : View.VISIBLE);
        // Set on every bind, because a recycled button keeps the tag of the level it showed
        // before.
        holder.playButton.setTag(levelItem); // Make this level available to the listener
        return wrapper;
    }

    /**
     * Reloads the list so lock and availability reflect progress saved since the last load,
     * and tells the grid.
     */
    @Override
    public final void notifyDataSetChanged() {
        // Reload Values
        this.items = loadItems();
        super.notifyDataSetChanged();
    }

}
