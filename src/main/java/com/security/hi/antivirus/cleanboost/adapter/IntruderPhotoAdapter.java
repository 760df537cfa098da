/*
 * Lists LookMyPrivate records. Each row shows the picture stored at the record's path, its look
 * date, and a detail line made of the try_to_open string plus the label of the package named by
 * the record's resolver. getView recycles rows through a view holder and decodes the picture file
 * on every bind. A tap shows the full bitmap in a centered popup, which a tap on the image closes.
 * Records without a picture path show a default avatar and have no tap action.
 */
package com.security.hi.antivirus.cleanboost.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivate;

import java.text.SimpleDateFormat;
import java.util.List;

public class IntruderPhotoAdapter extends BaseAdapter {
    public List<LookMyPrivate> items;
    public Context context;
    private LayoutInflater inflater;
    /**
     * SimpleDateFormat is not thread-safe; in this class it is only used from getView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private PackageManager packageManager;

    public IntruderPhotoAdapter(List<LookMyPrivate> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
    }

    /**
     * Returns an empty string when the package manager is missing or the package is not found, so
     * the detail line then ends with the try_to_open text and a space.
     */
    public String getAppLabel(String packageName) {
        Log.d("demo3", "packageName:" + packageName);
        String appName = "";
        if (packageManager == null) {
            return appName;
        }
        try {
            ApplicationInfo app = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            appName = (String) packageManager.getApplicationLabel(app);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        IntruderItemViewHolder holder;
        if (null == view) {
            holder = new IntruderItemViewHolder();
            view = inflater.inflate(R.layout.intruder_item_lookmyprivate, null);
            holder.photoView = (ImageView) view.findViewById(R.id.lookmyprivate_headerimage);
            holder.dateView = (TextView) view.findViewById(R.id.lookmyprivate_datestring);
            holder.detailView = (TextView) view.findViewById(R.id.lookmyprivate_detailstring);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.layout_item);
            view.setTag(holder);
        } else {
            holder = (IntruderItemViewHolder) view.getTag();
        }

        if (null != holder) {
            LookMyPrivate item = items.get(position);
            if (null != item) {
                // Clearing the listener matters because a recycled row may still carry the popup
                // listener of a record that had a picture.
                if (TextUtils.isEmpty(item.getPicPath())) {
                    holder.photoView.setImageResource(R.drawable.default_avatar);
                    holder.itemLayout.setOnClickListener(null);
                } else {
                    // decodeFile returns null when the file can't be decoded, which leaves the
                    // thumbnail and the popup image empty.
                    final Bitmap bitmap = BitmapFactory.decodeFile(item.getPicPath());
                    holder.photoView.setImageBitmap(bitmap);
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageView imageView = new ImageView(IntruderPhotoAdapter.this.context);
                            imageView.setImageBitmap(bitmap);
                            // The final true makes the popup focusable so it takes input while
                            // shown.
                            final PopupWindow window = new PopupWindow(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                            window.setOutsideTouchable(true);
                            imageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    window.dismiss();
                                }
                            });
                            // Anchored to the list itself, centered with no offset.
                            window.showAtLocation(parent, Gravity.CENTER, 0, 0);

                        }
                    });
                }

                // Every record needs a look date, because formatting a null date throws.
                holder.dateView.setText(dateFormat.format(item.getLookDate()));
                holder.detailView.setText(context.getString(R.string.try_to_open) + " " + getAppLabel(item.getResolver()));
            }

        }

        return view;
    }

    /**
     * Row views looked up once when the row is inflated and kept as its tag.
     */
    class IntruderItemViewHolder {
        ImageView photoView;
        TextView dateView;
        TextView detailView;
        RelativeLayout itemLayout;

    }
}
