/*
 * Binds a list of Review objects to list rows, showing user name, venue name, hagar name, review
 * text, a colored rating bar and the user's photo. Tapping the name or photo opens
 * OtherUserProfileActivity with the user id, and tapping the venue name opens VenueActivity with
 * the venue id. The adapter holds the list it was given and changes it in place through the
 * insert, remove and clear methods, notifying the view as it goes, while replaceData swaps in a
 * different list. No header is used: onCreateHeaderViewHolder returns null and every position gets
 * header id 0.
 */
package eg.com.theplanet.shishasquare.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.activities.OtherUserProfileActivity;
import eg.com.theplanet.shishasquare.activities.VenueActivity;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.utility.Constants;

import java.util.List;

public class ReviewsAdapter  extends UltimateViewAdapter<ReviewsAdapter.SimpleAdapterViewHolder> {

    /**
     * Kept by reference. insert(List) adds to this same object, so the caller's list changes too
     * and must accept additions.
     */
    private List<Review> mDataset;
    private Context mContext;

    public ReviewsAdapter(Context context, List<Review> datasetReviews) {

        mContext = context;
        mDataset = datasetReviews;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

        // Positions at or past the list size leave the row as it is. For example, with 3 reviews,
        // position 3 binds nothing.
        if (position <= mDataset.size() -1) {
        final Review review = mDataset.get(position);
            holder.name.setText(review.getUserName());

            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, OtherUserProfileActivity.class);
                    intent.putExtra(Constants.USER_ID, review.getUserID());
                    mContext.startActivity(intent);
                }
            });

            holder.ahwaName.setText(review.getVenueName());
            holder.ahwaName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, VenueActivity.class);
                    intent.putExtra(Constants.EXTRA_VENUE_ID, review.getVenueID());
                    mContext.startActivity(intent);
                }
            });

            holder.hagarName.setText(review.getHagarName());

            String reviewText = review.getText();

            // getText must not return null, since isEmpty is called on it. An empty text shows the
            // no_text_review string instead.
            if (!reviewText.isEmpty()) {
                holder.reviewBody.setText(review.getText());
            } else {
                holder.reviewBody.setText(R.string.no_text_review);
            }

            //rating
            if (review.getRating() > 0) {

                // p is the rating as a percentage of the 5-point maximum. For example, a rating of
                // 3.5 gives p = 70.
                float rating = review.getRating();
                double p = (rating / 5.0f) * 100;

                // The starting color is kept only when the rating is above 5 and matches no band.
                // Each band is half a point wide and includes its upper bound, so 2.5 picks the
                // fifth color and 2.6 picks the sixth.
                String filler ="#E74C3C";
                if (rating > 0 && rating <= 0.5) {
                    filler = "#be3a31";
                } else if (rating > 0.5 && rating <= 1) {
                    filler = "#d77758";
                } else if (rating > 1 && rating <= 1.5) {
                    filler = "#e18d60";
                } else if (rating > 1.5 && rating <= 2) {
                    filler = "#e47e30";
                } else if (rating > 2 && rating <= 2.5) {
                    filler = "#e8944d";
                } else if (rating > 2.5 && rating <= 3) {
                    filler = "#f0ba6c";
                } else if (rating > 3 && rating <= 3.5) {
                    filler = "#eacc48";
                } else if (rating > 3.5 && rating <= 4) {
                    filler = "#d8d475";
                } else if (rating > 4 && rating <= 4.5) {
                    filler = "#74be6d";
                } else if (rating > 4.5 && rating <= 5) {
                    filler = "#30ad63";
                }

                holder.filler.setBackgroundColor(Color.parseColor(filler));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.filler.getLayoutParams();
                // The full bar is 48dp converted to pixels for this screen, then scaled by p. At a
                // density of 2.0, 48dp is 96px, and a rating of 3.5 (p = 70) gives 67.2, truncated
                // to 67px. A rating above 5 would make the bar taller than 48dp.
                lp.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics()) * p / 100);
                holder.filler.setLayoutParams(lp);

            } else {
                // Rating 0 collapses the bar, as a recycled row may hold another review's.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.filler.getLayoutParams();
                lp.height = 0;
                holder.filler.setLayoutParams(lp);
            }
            //image
            String userPhotoURL = review.getUserPhotoURL();
            // Loads the user's photo with Glide and makes tapping it open the same profile as
            // tapping the name. A user without a photo keeps the default image and no tap.
            if (userPhotoURL != null && !userPhotoURL.isEmpty()) {
                Glide.with(mContext).load(userPhotoURL).into(holder.userPhoto);
                holder.userPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, OtherUserProfileActivity.class);
                        intent.putExtra(Constants.USER_ID, review.getUserID());
                        mContext.startActivity(intent);
                    }
                });

            } else {
                // Clearing cancels any Glide load still pending for this recycled view, so a
                // previous user's photo cannot arrive after the default icon is set. Removing the
                // listener drops the tap left over from that earlier binding.
                Glide.clear(holder.userPhoto);
                holder.userPhoto.setImageResource(R.mipmap.ic_person_black_24px);
                holder.userPhoto.setOnClickListener(null);
            }
        }

    }

    /**
     * Counts only the reviews, so the base adapter can add any extra rows of its own on top of
     * this number.
     */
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
                .inflate(R.layout.item_review, parent, false);
        return new SimpleAdapterViewHolder(v);
    }

    /**
     * Uses the base adapter's list helper on this adapter's own list.
     */
    public void insert(Review review, int position) {
        insert(mDataset, review, position);

    }


    public void insert(List<Review> reviews) {

        // The old size is where the new reviews begin. For example, 10 existing reviews plus 5 new
        // ones notify positions 10 to 14. An empty list notifies a range of zero.
        int latestItem = mDataset.size();
        for (Review review : reviews) {
            mDataset.add(review);
        }
        notifyItemRangeInserted(latestItem, reviews.size());

    }


    public void replaceData(List<Review> reviews) {

        // From here on, insert, remove, clear and getItem all act on the new list.
        // notifyDataSetChanged rebinds every row because positions may no longer line up.
        mDataset = reviews;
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

    /**
     * Every position returns the same id, so all rows would fall under one header group.
     */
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
     * Looks up each child view once when the row is created, so binding can reuse them without
     * searching the layout again.
     */
    public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder {
        public final View view;
        public final TextView name,ahwaName,hagarName, reviewBody;
        public final View filler;
        public final CircleImageView userPhoto;


        public SimpleAdapterViewHolder(View v) {
            super(v);


            view = v;
            name = view.findViewById(R.id.review_username);
            ahwaName = view.findViewById(R.id.review_2ahwa);
            hagarName = view.findViewById(R.id.review_7agar);
            reviewBody= view.findViewById(R.id.review_body);
            filler = view.findViewById(R.id.venue_rating_filler);
            userPhoto = view.findViewById(R.id.review_row_user_photo_thumb);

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

    /**
     * Unlike onBindViewHolder, this has no bounds check, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Review getItem(int position) {
        return mDataset.get(position);
    }
}
