/*
 * Fills a ListView with CardInfo rows for card selection. An entry whose brand code is -1 becomes
 * a select-button row. Every other entry becomes a card row with a name, a number, an optional
 * radio button, a disabled overlay and an image loaded through a shared Picasso. Card rows keep
 * their child views in a ViewHolder stored as the view tag. Each image request reports through
 * ImageLoadCallback to hide that row's progress bar, and the button row's ButtonClickListener
 * reaches the fragment given to the constructor.
 */
package com.torlaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlaza.CardListItemView;
import com.torlaza.LoaderImageView;
import com.torlaza.R;
import com.torlaza.card.CardInfo;
import com.torlaza.util.PicassoFactory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class CardListAdapter extends ArrayAdapter<CardInfo>{

    private LayoutInflater inflater = null;
    /**
     * Created on first use by getImageLoader and then reused for every row, so all image requests
     * share one Picasso instance.
     */
    private Picasso imageLoader = null;
    Fragment fragment;

    public CardListAdapter(Context context, Fragment fragment){
        // Resource id 0 is never inflated by ArrayAdapter, because getView is overridden and
        // inflates its own layouts.
        super(context, 0);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment=fragment;
    }

    public Picasso getImageLoader(Context context){
        if(imageLoader == null){
            imageLoader = PicassoFactory.createPicasso(context);
        }
        return imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardInfo card = getItem(position);
        ViewHolder holder = null;
        if(card.getBrandCode() == -1){

            // A recycled card row is replaced here; any other recycled view is taken to already be
            // a button row and is reused.
            if(convertView == null || convertView instanceof CardListItemView) {
                convertView = inflater.inflate(R.layout.card_select_button, parent, false);
            }
            Button selectButton = (Button)convertView.findViewById(R.id.top_card_select_button);
            selectButton.setOnClickListener(new ButtonClickListener(this));
        } else {
            // Only a CardListItemView is treated as a recycled card row carrying a ViewHolder tag;
            // anything else, such as a button row, gets a fresh card_list inflation.
            if (convertView != null && convertView instanceof CardListItemView) {
                holder = (ViewHolder) convertView.getTag();
                // Clears the previous card's picture so it does not show while the new image
                // loads.
                holder.cardImageView.setImageDrawable(null);
            }else{
                convertView = inflater.inflate(R.layout.card_list, parent, false);
                holder = new ViewHolder();
                holder.cardNameText = (TextView)convertView.findViewById(R.id.card_name_text_view);
                holder.numberText = (TextView)convertView.findViewById(R.id.number_text_view);
                holder.radioButton = (RadioButton)convertView.findViewById(R.id.radio_button);
                holder.cardImageView = (LoaderImageView)convertView.findViewById(R.id.card_image_view);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.card_select_progress_bar);
                holder.disableOverlay = convertView.findViewById(R.id.choose_card_disable);
                convertView.setTag(holder);
            }
            //一旦プログレスバーをだす
            holder.progressBar.setVisibility(View.VISIBLE);
            RequestCreator imageDataBuilder = getImageLoader(parent.getContext()).load(card.getGradeCode());
            // Tags the request with the row position as text, e.g. "3" for the fourth row, so
            // requests can be grouped by Picasso tag.
            imageDataBuilder.tag(position+"");
            imageDataBuilder.into(holder.cardImageView, new ImageLoadCallback(this, holder));

            holder.cardNameText.setText(card.getCardNumber());
            holder.numberText.setText(String.format("（%s）", card.getExpiryDate()));

            // The cast requires the adapter to sit in a ListView; radio buttons are hidden when
            // the list has no choice mode and otherwise mirror its checked state.
            ListView listView = (ListView)parent;
            if(listView.getChoiceMode() == ListView.CHOICE_MODE_NONE){
                holder.radioButton.setVisibility(View.GONE);
            }else{
                holder.radioButton.setChecked(listView.isItemChecked(position));
                holder.radioButton.setVisibility(View.VISIBLE);
            }
            
            // A null or "0" card kind counts as usable, the same rule isEnabled uses to stop
            // clicks on the other rows.
            if("0".equals(card.getCardKind()) || card.getCardKind() == null){
                //有効
                holder.disableOverlay.setVisibility(View.GONE);
            }else{
                //無効
                holder.disableOverlay.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // A null kind is enabled and otherwise only "0" is, so e.g. kind "1" makes the row
        // unclickable.
        CardInfo card = getItem(position);
        if(card.getCardKind() == null) {
            return true;
        }else{
            return "0".equals(card.getCardKind());
        }
    }

    class ViewHolder{
        private TextView cardNameText;
        private TextView numberText;
        private RadioButton radioButton;
        private LoaderImageView cardImageView;
        private View disableOverlay;
        ProgressBar progressBar;
    }
}
