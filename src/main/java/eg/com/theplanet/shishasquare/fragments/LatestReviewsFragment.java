/*
 * Fills the PagedListFragment hooks for the newest reviews. The list and its count live in
 * ShishaSquareApplication.latestReviews and latestReviewsloadedPages. Each page is asked of a new
 * ReviewsManager, and its answer goes straight to onPage.
 */
package eg.com.theplanet.shishasquare.fragments;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.adapters.ReviewsAdapter;
import eg.com.theplanet.shishasquare.managers.ReviewsManager;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.util.List;

/**
 * The newest reviews, page by page.
 */
public class LatestReviewsFragment extends PagedListFragment<Review> implements ReviewsManager.ReviewsResponse {

    private ReviewsAdapter mAdapter;

    @Override
    protected List<Review> getList() {
        return ShishaSquareApplication.latestReviews;
    }

    @Override
    protected int getLoadedPages() {
        return ShishaSquareApplication.latestReviewsloadedPages;
    }

    @Override
    protected void setList(List<Review> list, int loadedPages) {
        ShishaSquareApplication.latestReviews = list;
        ShishaSquareApplication.latestReviewsloadedPages = loadedPages;
    }

    @Override
    protected void requestPage(int page) {
        // Unlike the venue tabs, no manager is kept, so a page already on its way cannot be
        // detached.
        ReviewsManager reviewsManager = new ReviewsManager();
        reviewsManager.reviewsResponse = this;
        reviewsManager.getLatestReviews(page);
    }

    @Override
    public void onGetReviews(List<Review> reviews) {
        onPage(reviews);
    }

    @Override
    protected void showList(List<Review> list) {
        // A newly created view has no adapter and gets one over the cached list or the first page;
        // later calls only swap the data.
        if (recyclerView.getAdapter() == null) {
            mAdapter = new ReviewsAdapter(getActivity(), list);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceData(list);
        }
    }

    @Override
    protected void appendPage(List<Review> items) {
        mAdapter.insert(items);
    }

    @Override
    protected int getEmptyText() {
        return R.string.no_reviews_found;
    }
}
