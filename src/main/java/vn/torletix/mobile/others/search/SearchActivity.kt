/*
 * Runs the search screen. It shows stored keyword chips and recent query history, and tapping
 * either fills the search box. Typed text goes through a debounced Rx stream; each non-empty
 * trimmed query is broadcast locally, swaps the idle layout for the results pager and is saved as
 * history. History lives in SharedPreferences as Gson-encoded JSON under "search_suggest", newest
 * first, and keywords are read from "key_word". The screen also runs a picture-in-picture player
 * bar that onResume shows only while SessionHolder holds a last video id other than -1, and that
 * onPause hides.
 */
package vn.torletix.mobile.others.search

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.item_search_chip.view.*
import kotlinx.android.synthetic.main.item_search_history.view.*

import vn.torletix.mobile.DebugLog
import vn.torletix.mobile.KeyWord
import vn.torletix.mobile.R
import vn.torletix.mobile.RemoteControlReceiver
import vn.torletix.mobile.SessionHolder
import vn.torletix.mobile.hide
import vn.torletix.mobile.invisible
import vn.torletix.mobile.show
import vn.torletix.mobile.others.BaseActivity
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract
import vn.torletix.mobile.player.PlayerManager

class SearchActivity : BaseActivity(), SearchContract.View {
    /**
     * Callback both adapters use to hand a tapped entry back to the activity; both implementations
     * in onCreate forward it to setSearchQuery.
     */
    interface SearchListener {
        fun onSearch(query: String)
    }

    /**
     * Binds stored query strings. The list is passed once from loadSuggestions in onCreate and
     * never refreshed, so queries saved during this visit only appear after the activity is
     * created again.
     */
    class HistoryAdapter(private val items: ArrayList<String>, private val listener: SearchListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            viewHolder.itemView.tvItemHistorySearch.text = item
            // The listener is set on every bind and captures that position's string, so a recycled
            // row replaces the old listener.
            viewHolder.itemView.setOnClickListener { listener.onSearch(item) }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_history, viewGroup, false)
            return object : RecyclerView.ViewHolder(view) {}
        }
    }

    /**
     * Binds KeyWord entries as chips; the label adds a "#" prefix, but the listener gets the bare
     * name, so a keyword "news" shows as "#news" and searches "news".
     */
    class ChipAdapter(private val chips: ArrayList<KeyWord>, private val listener: SearchListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return chips.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val chip = this.chips[position]
            viewHolder.itemView.tvContentChip.text = "#${chip.name}"
            viewHolder.itemView.tvContentChip.setOnClickListener {
                listener.onSearch(chip.name)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_chip, viewGroup, false)
            return object : RecyclerView.ViewHolder(view) {}

        }
    }

    @Inject
    lateinit var presenter: SearchContract.Presenter

    @Inject
    lateinit var mPref: SharedPreferences

    private val disposables = CompositeDisposable()
    private var searchObservable: InitialValueObservable<CharSequence>? = null

    /**
     * setQuery with submit false does not submit, but it still changes the query text, so the
     * debounced stream in onCreate picks it up and runs the search. Expanding the view and hiding
     * the keyboard keep the results visible.
     */
    private fun setSearchQuery(query: String) {
        searchView.setQuery(query, false)
        searchView.isIconified = false
        val imm = this@SearchActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenter and mPref are lateinit and are read right below, so injection must come before
        // attachView and the preference reads, or Kotlin throws
        // UninitializedPropertyAccessException.
        inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_search)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        var listKeyWord: ArrayList<KeyWord> = arrayListOf()
        // A null value means no keywords were ever stored; listKeyWord then stays empty and no
        // chips are shown.
        val suggestKeyWordStr = mPref.getString("key_word", null)
        val typeKeyWord = object : TypeToken<ArrayList<KeyWord>>() {}.type
        DebugLog.instance.log("keywordStr ${suggestKeyWordStr}")
        if (suggestKeyWordStr != null) {
            listKeyWord = Gson().fromJson<ArrayList<KeyWord>>(suggestKeyWordStr, typeKeyWord)
        }

        // Chip layout for the stored keywords, every chip left-aligned
        val layoutManager = ChipsLayoutManager.newBuilder(this@SearchActivity)
                .setChildGravity(Gravity.NO_GRAVITY)
                .setScrollingEnabled(true)
                .setGravityResolver(IChildGravityResolver { Gravity.START })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build()
        rvChips.layoutManager = layoutManager
        rvChips.adapter = ChipAdapter(listKeyWord, object : SearchListener {
            override fun onSearch(query: String) {
                setSearchQuery(query)
            }
        })
        rvSearchHistory.layoutManager = LinearLayoutManager(this@SearchActivity, LinearLayoutManager.VERTICAL, false)
        rvSearchHistory.adapter = HistoryAdapter(loadSuggestions(), object : SearchListener {
            override fun onSearch(query: String) {
                setSearchQuery(query)
            }
        })
        rvChips.setOnTouchListener({v, event ->
            // Hide keyboard
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(v.getWindowToken(), 0)
        })
        rvSearchHistory.setOnTouchListener({ v, event ->
            // Hide keyboard
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(v.getWindowToken(), 0)
        })
        // The refresh reloads nothing; it only clears the spinner 500 ms after the pull.
        freshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                Handler().postDelayed(object : Runnable {

                    override fun run() {
                        freshLayout.isRefreshing = false
                    }
                }, 500)

            }

        })
        setupPager()

        // Query changes of the search box, waited out for 500 ms and trimmed, handled on the main thread
        searchObservable = RxSearchView.queryTextChanges(searchView)
        // InitialValueObservable emits the current text on subscribe, so the empty starting query
        // runs the empty branch at once. Because distinctUntilChanged comes after trim, typing
        // "abc" then "abc " gives a single emission.
        disposables.add(searchObservable!!
                .debounce(500, TimeUnit.MILLISECONDS)
                .map(Function<CharSequence, CharSequence> { it.trim() })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CharSequence> {
                    override fun accept(t: CharSequence) {
                        // Reached with trimmed text, so a query of only spaces is treated as empty
                        // and returns to the idle layout.
                        if (t.length === 0) {
                            // Empty query: show the search layout
                            layout_search.show()
                            layout_search_result.invisible()
                        } else {
                            DebugLog.instance.log("RX subscribe ${t}")
                            // Sent through LocalBroadcastManager, so only receivers in this app
                            // registered for "action_text_change" get the query, under the
                            // "input_search" extra.
                            val intent = Intent("action_text_change")
                            intent.putExtra("input_search", t.toString())
                            LocalBroadcastManager.getInstance(this@SearchActivity).sendBroadcast(intent)
                            layout_search.hide()
                            layout_search_result.show()
                            // Every distinct emitted query is stored, including ones saved before;
                            // repeats and short entries are filtered out later in loadSuggestions.
                            saveSuggestion(t.toString())

                        }
                    }
                }, Consumer<Throwable> { e -> DebugLog.instance.log("Search ${e}") })
        )
        DebugLog.instance.log("getSearchSuggset ${loadSuggestions()}")
        btn_pip_close.setOnClickListener {
            //stop
            draggable_container.hide()
            // -1 is the value onResume checks. Resetting both ids after releasing the player and
            // cancelling its notification keeps the bar hidden on later resumes.
            SessionHolder.instance.lastVideoId = -1
            SessionHolder.instance.lastContentType = -1
            PlayerManager.instance.release()
            RemoteControlReceiver.cancelNotification()
        }
        fplayer.setOnClickListener {
            val intent = Intent(this@SearchActivity, PlayerActivity::class.java)
            // The stored ids let PlayerActivity open the same video and content type.
            intent.putExtra(PlayerContract.EXTRAS.itemIdKey, SessionHolder.instance.lastVideoId)
            intent.putExtra(PlayerContract.EXTRAS.itemTypeKey, SessionHolder.instance.lastContentType)
            startActivity(intent)
        }
    }


    /**
     * Detaching the player from the view while paused stops the view from holding PlayerManager's
     * player; onResume attaches it again.
     */
    override fun onPause() {
        super.onPause()
        draggable_container.hide()
        player_pip.player = null
    }

    override fun onResume() {
        super.onResume()
        // Only a stored video id re-shows the bar, attaches the shared player with controls off
        // and keeps the screen on during playback.
        if (SessionHolder.instance.lastVideoId != -1) {
            draggable_container.show()
            player_pip.player = PlayerManager.instance.player
            player_pip.keepScreenOn = true
            player_pip.useController = false
        }
    }

    // The query stream is subscribed in onCreate, so it ends with the activity.
    override fun onDestroy() {
        // Disposes the query subscription so no debounced emission reaches views after the
        // activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Prepends the query to the stored list, so the newest comes first. For example, stored
     * ["abc"] plus "xyz" becomes ["xyz","abc"]; with nothing stored, it writes a one-element list.
     * No cap or dedup is applied here, so the stored JSON grows with each saved query.
     */
    private fun saveSuggestion(query: String) {
        val suggestStr = mPref.getString("search_suggest", null)
        val suggestType = object : TypeToken<ArrayList<String>>() {}.type
        var suggestList = arrayListOf<String>()
        if (suggestStr != null) {
            suggestList = Gson().fromJson<ArrayList<String>>(suggestStr, suggestType)
            suggestList.add(0, query)
            mPref.edit().putString("search_suggest", Gson().toJson(suggestList)).apply()
        } else {
            suggestList.add(query)
            mPref.edit().putString("search_suggest", Gson().toJson(suggestList)).apply()
        }
    }

    /**
     * Builds the result tabs from SearchPagerAdapter's pages; setupWithViewPager needs the adapter
     * set first, which the order here keeps.
     */
    private fun setupPager() {
        val adapter = SearchPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        tablayout.setupWithViewPager(viewpager)
    }

    /**
     * Returns an empty list when nothing is stored or the filter step throws; otherwise it returns
     * a new ArrayList for HistoryAdapter to own.
     */
    private fun loadSuggestions(): ArrayList<String> {
        val suggestStr = mPref.getString("search_suggest", null)
        val suggestType = object : TypeToken<ArrayList<String>>() {}.type

        if (suggestStr != null) {
            val suggestList: ArrayList<String> = Gson().fromJson(suggestStr, suggestType)
            try {
                // Keeps entries longer than two characters, drops repeats (first occurrence wins),
                // then keeps the first six, which are the newest because saveSuggestion puts each
                // query at index 0; for example ["abc","de","abc","xyz"] becomes ["abc","xyz"].
                return ArrayList(suggestList.filter { it -> it.length > 2 }.distinct().take(6))
            } catch (e: Exception) {
                e.printStackTrace()
                return arrayListOf<String>()
            }
        }
        return arrayListOf<String>()
    }

    companion object
}
