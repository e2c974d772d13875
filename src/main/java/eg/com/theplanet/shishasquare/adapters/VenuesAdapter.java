/*
 * Binds Venue objects to list rows, showing the name, a rating bar whose color and height follow
 * the rating, an area and city line, a thumbnail, and a directions icon that starts a geo: view
 * intent. A tap on a row goes to the public venueListener field, which the owner must set before
 * any row is tapped. The adapter holds the given list and changes it in place through the insert,
 * remove and clear methods, while replaceData swaps the list. No header is used:
 * onCreateHeaderViewHolder returns null and generateHeaderId always returns 0.
 */
package eg.com.theplanet.shishasquare.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.models.Venue;

import java.util.List;
import java.util.Locale;

public class VenuesAdapter extends UltimateViewAdapter<VenuesAdapter.SimpleAdapterViewHolder> {

    private List<Venue> mDataset;
    private Context mContext;
    /**
     * Read only when a row is tapped, so it may be set after binding. It must not be null by then,
     * or onVenueClick throws a NullPointerException.
     */
    public VenueListener venueListener;

    public VenuesAdapter(Context context, List<Venue> datasetVenues) {

        mContext = context;
        mDataset = datasetVenues;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

        // Positions at or past the list size bind nothing, which leaves any extra rows from the
        // base adapter untouched.
        if (position <= mDataset.size() - 1) {

            final Venue venue = mDataset.get(position);
            holder.name.setText(venue.name);

            // A tap passes the venue that this row shows to venueListener.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    venueListener.onVenueClick(venue);
                }});

            float venueRating = venue.rating;
            if (venueRating > 0) {
                // The rating as a percentage of 5. For example, a rating of 4 gives p = 80.
                double p = (venueRating / 5.0f) * 100;

                // This default also covers ratings above 0 up to 1, because the first band starts
                // above 1. Bands are one point wide up to 4 and half a point after that, each
                // including its upper bound, so 0.8 and 1.5 share this color and 4.2 picks the
                // fourth one.
                String filler = "#E74C3C";

                if (venueRating > 1 && venueRating <= 2) {
                    filler = "#E74C3C";
                } else if (venueRating > 2 && venueRating <= 3) {
                    filler = "#FF934A";
                } else if (venueRating > 3 && venueRating <= 4) {
                    filler = "#FFD747";
                } else if (venueRating > 4 && venueRating <= 4.5) {
                    filler = "#10FA4C";
                } else if (venueRating > 4.5 && venueRating <= 5) {
                    filler = "#0BB236";
                }


                holder.filler.setBackgroundColor(Color.parseColor(filler));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.filler.getLayoutParams();
                // The height is 48dp in pixels times p/100. For example, at a density of 3.0, 48dp
                // is 144px, and a rating of 4 (p = 80) gives 115.2, truncated to 115px.
                lp.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics()) * p / 100);
                holder.filler.setLayoutParams(lp);

            } else {

                // A rating of 0 or less collapses the bar, because a recycled row may still carry
                // another venue's height.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.filler.getLayoutParams();
                lp.height = 0;
                holder.filler.setLayoutParams(lp);

            }

            // The coordinates are parsed only when the icon is tapped, so they must be numeric
            // strings by then.
            holder.getDirectionsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.ENGLISH keeps '.' as the decimal separator, since a comma-decimal
                    // locale would break the "lat,long" pair. %f prints six decimals, for example
                    // "geo:1.500000,2.250000". The coordinates are strings, so they are parsed first.
                    String uri = String.format(Locale.ENGLISH, "geo:%f,%f", Double.parseDouble(venue.locationLatitude),
                            Double.parseDouble(venue.locationLongitude));
                    // ACTION_VIEW with a geo: URI is handled by whatever installed app accepts map
                    // locations.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    mContext.startActivity(intent);
                }
            });


            //address

            if (venue.areaName.equals("") && venue.cityName.equals("")) {
                // areaName and cityName must not be null. The four branches cover every empty and
                // non-empty combination. For example, area "A" with an empty city shows "A", and
                // both set shows "A, C". When both are empty the text is cleared, so a recycled
                // row loses its old address.
                holder.loc.setText("");
            } else if (!venue.areaName.equals("") && !venue.cityName.equals("")) {
                holder.loc.setText(venue.areaName + ", " + venue.cityName);
            } else if (!venue.areaName.equals("")){
                holder.loc.setText(venue.areaName);
            } else if (!venue.cityName.equals("")) {
                holder.loc.setText(venue.cityName);
            }
            // photoURL must not be null. When it is empty the placeholder is set directly.
            // Otherwise Glide shows the same placeholder while the image loads.
            if (venue.photoURL.contentEquals("")) {
                holder.venueThumb.setImageResource(R.mipmap.ahwa_placeholder);

            } else {
                Glide.with(mContext).load(venue.photoURL).placeholder(R.mipmap.ahwa_placeholder).into(holder.venueThumb);
            }

        }

    }

    @Override
    public int getAdapterItemCount() {
        return mDataset.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_venue, parent, false);
        return new SimpleAdapterViewHolder(v);
    }

    public void insert(Venue venue, int position) {
        insert(mDataset, venue, position);

    }


    public void insert(List<Venue> venues) {

        // Appends after the current last row. For example, 8 venues plus 4 new ones notify
        // positions 8 to 11.
        int latestItem = mDataset.size();
        for (Venue venue : venues) {
            mDataset.add(venue);
        }
        notifyItemRangeInserted(latestItem, venues.size());

    }


    public void replaceData(List<Venue> venues) {

        // Swaps the list reference, so later changes go to the new list. Every row is rebound.
        mDataset = venues;
        notifyDataSetChanged();

    }


    public void remove(int position) {
        remove(mDataset, position);
    }

    public void clear() {
        clear(mDataset);
    }

    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }


    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);

    }

    public void swapPositions(int from, int to) {
        swapPositions(mDataset, from, to);

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * No bounds check here, so a position outside the list throws IndexOutOfBoundsException.
     */
    public Venue getItem(int position) {
        return mDataset.get(position);
    }

    /**
     * Implemented by the owner of the list to react when a row is tapped, receiving the Venue that
     * row was bound to.
     */
    public interface VenueListener{
        void onVenueClick(Venue venue);
    }


    /**
     * Finds the row's child views once when the row is created, so each binding reuses them.
     */
    public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder {
        public final View view;
        private final View filler, ratingContainer;
        private final TextView name, loc;
        private final ImageView getDirectionsImageView, venueThumb;


        public SimpleAdapterViewHolder(View v) {
            super(v);


            view = v;
            name = view.findViewById(R.id.select_venue_row_name);
            ratingContainer =view.findViewById(R.id.venue_rating_container);
            getDirectionsImageView = view.findViewById(R.id.venue_directions);
            venueThumb = view.findViewById(R.id.select_venue_row_thumb);
            loc = view.findViewById(R.id.select_venue_row_location);
            filler = view.findViewById(R.id.venue_rating_filler);
        }

        /**
         * Selected rows are shaded light gray, and onItemClear makes them transparent again.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }


    }
}
