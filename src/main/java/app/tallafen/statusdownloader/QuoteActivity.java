/*
 * Builds one Quotes entry per string of the quotes array resource and lists them vertically, with
 * a toolbar whose up arrow closes the screen.
 */
package app.tallafen.statusdownloader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.tallafen.statusdownloader.Adapter.NativeAdRecyclerAdapter;
import app.tallafen.statusdownloader.Model.Quotes;

import java.util.ArrayList;
import java.util.Random;

/**
 * Quote cards, one per quote text, each given the same backgrounds and a random start among them.
 */
public class QuoteActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView rvQuotes;
    ArrayList<Quotes> quotesList = new ArrayList<>();
    /**
     * Every card shares these backgrounds, and their count bounds the random start index below.
     */
    int[] quoteImages = {R.drawable.quote_bg_1, R.drawable.quote_bg_2, R.drawable.quote_bg_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A single generator serves the whole loop, and each quote draws its start separately, so
        // neighbouring cards can differ.
        Random random = new Random();
        for (String quote : getResources().getStringArray(R.array.quotes)) {
            // nextInt(3) gives 0, 1 or 2, which is always a valid index into the three
            // backgrounds.
            quotesList.add(new Quotes(quote, quoteImages, random.nextInt(quoteImages.length)));
        }
        rvQuotes = (RecyclerView) findViewById(R.id.rvQuotes);
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the filled list, so the loop above must finish first.
        rvQuotes.setAdapter(new NativeAdRecyclerAdapter(this, quotesList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
