package uk.galbefen.now.android.cyrosE.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.FilmGridAdapter;
import uk.galbefen.now.android.cyrosE.model.movie.Film;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TmpInflateIssue4Test {
    @Test
    public void inflate() {
        SplashScreen a = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LayoutInflater inf = a.getLayoutInflater();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(R.layout.activity_main);
        a.setContentView(R.layout.activity_search_movie);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        View row = inf.inflate(R.layout.item_film_loading, rv, false);
        GridLayoutManager m = new GridLayoutManager(a, 3);
        rv.setLayoutManager(m);
        final FilmGridAdapter[] ad = new FilmGridAdapter[1];
        ad[0] = new FilmGridAdapter(row, f -> System.out.println("CLICK " + f.title));
        m.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() { public int getSpanSize(int p) { return ad[0].isFullSpan(p) ? 3 : 1; } });
        rv.setAdapter(ad[0]);
        Film f = new Film(); f.title = "T"; f.poster = "http://127.0.0.1/x.jpg";
        ad[0].addMovies(Arrays.asList(f, f, f, f));
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 900, 1600);
        System.out.println("CHILDREN " + rv.getChildCount());
        ad[0].addMovies(Arrays.asList(f));
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 900, 1600);
        System.out.println("CHILDREN " + rv.getChildCount() + " last full " + (rv.getChildAt(rv.getChildCount()-1) == row));
        ad[0].clear();
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 900, 1600);
        System.out.println("CHILDREN " + rv.getChildCount());
        rv.getChildAt(0).performClick();
    }
}
