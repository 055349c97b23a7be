/*
 * Renders Notification2 items as special_info_list_item rows. Each row loads its image through
 * Picasso, lists the usable service stations, and shows or hides the period, time and used-coupon
 * areas. Taps on its button, image or period area go to SpecialInfoClickListener. initPicasso must
 * run before the first getView, because only it assigns picasso. setFragment must run before the
 * first tap, because the click listener reaches the activity through fragment.
 */
package com.torlaza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.R;
import com.torlaza.card.Notification2;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class SpecialInfoAdapter extends ArrayAdapter<Notification2> {
    private Map<Integer, Boolean> selectionStates = new HashMap<>();
    private Map<Integer, Bitmap> imageCache = new HashMap<>();

    /**
     * Assigned only by initPicasso, and used by getView on every row.
     */
    private Picasso picasso;

    /**
     * Read by SpecialInfoClickListener to reach the hosting activity when a row is tapped.
     */
    androidx.fragment.app.Fragment fragment;

    public SpecialInfoAdapter(Context context) {
        super(context, 0);
    }

    public void initPicasso() {
        //　Picasso初期化
        picasso = Picasso.get();
    }

    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById calls. One holder is
     * created per inflated row and stored as the view's tag.
     */
    class ViewHolder {
        ImageView image;
        TextView stationText;
        RelativeLayout borderArea;
        TextView periodText;
        TextView timeText;
        TextView titleText;
        TextView buttonText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Notification2 item = getItem(position);

        View view = convertView; // 再利用するビューを取得

        if (view == null) { // 新しくビューを生成
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_info_list_item, parent, false);
        }

        // Viewの再利用

        // getTagは再利用したビューに対し、最後にsetTagされたオブジェクトを返す。
        // setTagする前はnullが返る実装になっているようなので、holder = (ViewHolder) view.getTag()でよい。
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.special_info_list_item_image);
            holder.stationText = view.findViewById(R.id.special_info_service_station_list);
            holder.borderArea = view.findViewById(R.id.special_information_period_border_area);
            holder.periodText = view.findViewById(R.id.special_info_list_item_period);
            holder.timeText = view.findViewById(R.id.special_info_list_item_time);
            holder.titleText = view.findViewById(R.id.special_info_list_item_title);
            holder.buttonText = view.findViewById(R.id.special_info_list_item_button);
            view.setTag(holder);
        }

        // Passed to LayoutRefreshCallback so the used-coupon overlay is laid out again once the
        // image has arrived.
        RelativeLayout layout = view.findViewById(R.id.special_information_usedCoupon);

        // 画像読み込み後に使用済表示のレイアウトを再設定する
        picasso.load(item.getImageUrl()).into(holder.image, new LayoutRefreshCallback(this, layout));

        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        // ===================
        // 利用できる店舗の設定

        String usableStores = "";

        // Only category "2" lists stations. Other categories get an empty string, which also
        // clears text left in a recycled row. For stations A, B and C the loop produces A、B、C,
        // adding the separator after every name except the last.
        if (item.getCategoryId().equals("2")) {
            // 店舗指定が複数の場合は読点で連結する
            if (item.getServiceStations().length > 1) {
                for (int i = 0; i < item.getServiceStations().length; i++) {
                    String delimiter = "";
                    if (i < (item.getServiceStations().length - 1)) {
                        delimiter = "、";
                    }
                    usableStores += item.getServiceStations()[i].getName() + delimiter;
                }
            } else {
                usableStores = item.getServiceStations()[0].getName();
            }
        }

        holder.stationText.setText(usableStores.trim());

        // ==================
        // なお、source側でnullの処理がなされている場合はnullという文字列で扱う。

        // 適用期間の設定
        holder.periodText.setText("期間：" + item.getPeriodForDisplay());

        // クーポン利用時間の設定
        holder.timeText.setText("クーポン利用時間：" + item.getOpeningHour());

        // タイトルの設定
        holder.titleText.setText(item.getTitle());

        // 特に指定のない場合は注意書きの表示をなしとする
        if ("null".equals(item.getPeriodForDisplay())) {
            // When the period is "null", the whole period area is hidden, time text included.
            // Every branch of this chain sets visibility explicitly, because a recycled row keeps
            // whatever the previous item left.
            view.findViewById(R.id.special_information_period_border_area).setVisibility(android.view.View.GONE);
        } else if ("null".equals(item.getOpeningHour())) {
            // 利用時間を表示しない場合
            view.findViewById(R.id.special_information_period_border_area).setVisibility(View.VISIBLE);
            view.findViewById(R.id.special_info_list_item_time).setVisibility(View.GONE);
        } else {
            // 利用時間を表示する場合
            view.findViewById(R.id.special_information_period_border_area).setVisibility(View.VISIBLE);
            view.findViewById(R.id.special_info_list_item_time).setVisibility(View.VISIBLE);
        }

        // 使用済の表示設定
        if (item.getOneTime() && item.getHasAppUserCreatedAt()) {
            // The overlay and its caption show only for a one-time coupon whose created-at flag is
            // also set. The else branch hides both so recycled rows are reset.
            view.findViewById(R.id.special_information_usedCoupon).setVisibility(android.view.View.VISIBLE);
            view.findViewById(R.id.special_information_usedCoupon_discription).setVisibility(android.view.View.VISIBLE);
        } else {
            view.findViewById(R.id.special_information_usedCoupon).setVisibility(android.view.View.GONE);
            view.findViewById(R.id.special_information_usedCoupon_discription).setVisibility(android.view.View.GONE);
        }

        // A new listener is made on every bind, so a tap on a recycled row opens the item shown
        // now, not the one bound before.
        SpecialInfoClickListener listener = new SpecialInfoClickListener(this, item);

        holder.buttonText.setOnClickListener(listener);
        holder.image.setOnClickListener(listener);
        holder.borderArea.setOnClickListener(listener);

        return view;
    }
}
