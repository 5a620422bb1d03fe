/*
 * Before each test, the base class registers Picasso's provider and installs a fresh
 * MediaStoreProvider. It also runs AsyncTask synchronously, points the database at the test JSON
 * and drops Constant's cached PrefManager. Subclasses start screens through start, which idles the
 * main looper so asynchronous loads land. They reach rows through row, which lays a list out tall
 * enough for every row to have a view holder.
 */
package com.miroro.wishesQuotes

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miroro.wishesQuotes.utils.Constant
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.time.Duration

/**
 * The host's part for the tests: Picasso's provider, a media store, AsyncTask run in place and the
 * test database (src/test/resources/database.json) in the database replacement.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var media: MediaStoreProvider

    @Before
    fun startHost() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Registered under the "media" authority, so the app's MediaStore calls reach this
        // instance, whose items the tests inspect.
        media = Robolectric.buildContentProvider(MediaStoreProvider::class.java).create("media").get()
        // Each task runs inside execute on the calling thread, so its result is in place before
        // the call returns.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        useDatabase(javaClass.getResource("/database.json")!!.readText())
        // Constant keeps the PrefManager of the first test's application; each test has its own.
        Constant::class.java.getDeclaredField("prefManager").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A later call in the same test points the property at a new file, which is how tests swap in
     * other data.
     */
    fun useDatabase(json: String) {
        val file = File.createTempFile("database", ".json").apply { writeText(json); deleteOnExit() }
        System.setProperty("firebase.database.file", file.path)
    }

    /**
     * Advances the main looper's clock by millis, two seconds by default, running whatever falls
     * due.
     */
    fun idle(millis: Long = 2000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    inline fun <reified T : Activity> start(extraName: String? = null): T {
        val intent = Intent(app, T::class.java).putExtra("Name", extraName)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Pops the intent, so each call returns a given started activity only once.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun RecyclerView.row(position: Int): View {
        // Laid out tall enough to hold every row.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, 100_000)
        // The !! fails the test when no holder is bound at that position.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun RecyclerView.types() = (0 until adapter!!.itemCount).map { adapter!!.getItemViewType(it) }
}

/** The media store for the tests (Robolectric has none): keeps each item's values and file. */
class MediaStoreProvider : ContentProvider() {
    /**
     * Index i holds the item with id i + 1; insert, openFile and the tests all rely on this.
     */
    val items = mutableListOf<Pair<ContentValues, File>>()
    val deleted = mutableSetOf<Long>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        items += ContentValues(values) to File.createTempFile("media", null).apply { deleteOnExit() }
        // The new id is the count after the insert, so the first item gets id 1.
        return ContentUris.withAppendedId(uri, items.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(items[ContentUris.parseId(uri).toInt() - 1].second, ParcelFileDescriptor.parseMode(mode))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
    /**
     * Returns 1 only the first time an id is deleted; deleted items stay in items.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (deleted.add(ContentUris.parseId(uri))) 1 else 0
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri) = "image/jpeg"
}
