/*
 * Shows the categories stored under the Firebase "Category" node in a two-column grid, with a
 * search box in the options menu that filters them. When App.hasNetwork() is true, initView shows
 * a non-cancelable progress dialog and starts LoadData. The Firebase callback then fills
 * exampleList, installs a fresh CategoryAdapter and dismisses both the dialog and the refresh
 * spinner. Pull-to-refresh empties the list and starts another LoadData. Without a network a
 * dialog is shown instead, and exampleList, the adapter and the refresh listener are never set up.
 */
package com.miroro.wishesQuotes.ui.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.miroro.wishesQuotes.App
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.adapters.CategoryAdapter
import com.miroro.wishesQuotes.models.CategoryItem
import com.miroro.wishesQuotes.ui.activity.SecondActivity
import com.miroro.wishesQuotes.utils.Constant
import dmax.dialog.SpotsDialog
import java.lang.ref.WeakReference

class HomeFragment : Fragment() {


    /**
     * Initialised only in the network branch of initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var exampleList: MutableList<CategoryItem>
    internal var recyclerView: RecyclerView? = null
    /**
     * Stays null until the first onDataChange, so search text typed earlier is ignored.
     */
    internal var adapter: CategoryAdapter? = null
    internal var progressDialog: AlertDialog? = null
    internal var refreshLayout: SwipeRefreshLayout? = null

    private var homeFragmentView: View? = null

    /**
     * AsyncTask whose background step only registers a one-shot Firebase listener. The read itself
     * is done by Firebase, which delivers its callbacks on the main thread, so the UI work inside
     * them runs there.
     */
    internal class LoadData(homeFragment: HomeFragment) : AsyncTask<Void, Void, Void>() {
        private val weakReference: WeakReference<HomeFragment> = WeakReference(homeFragment)

        override fun doInBackground(vararg voids: Void): Void? {
            val homeFragment = weakReference.get()
            // Skips the load when the fragment has been collected, is hidden or is no longer
            // attached. The dialog then stays up until onDestroyView dismisses it.
            if (homeFragment == null || homeFragment.isHidden || !homeFragment.isAdded) return null
            Constant.dataBaseReference.child("Category")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Results that arrive after the fragment is detached are dropped, because
                        // requireActivity below would throw.
                        if (!homeFragment.isAdded) return
                        // Each child becomes one row; a missing name or logo field yields null for
                        // that value.
                        for (dataSnapshot in snapshot.children) {
                            val name =
                                dataSnapshot.child("name").getValue(String::class.java)
                            val logo =
                                dataSnapshot.child("logo").getValue(String::class.java)
                            homeFragment.exampleList.add(CategoryItem(name, logo, Constant.IMAGE_VIEW_TYPE))
                        }
                        // A new adapter is built on every load and replaces the one the refresh
                        // listener notified, so the search listener, which reads this field,
                        // reaches the new one.
                        homeFragment.adapter =
                            CategoryAdapter(homeFragment.exampleList, homeFragment.requireActivity())
                        homeFragment.recyclerView?.adapter = homeFragment.adapter
                        homeFragment.adapter?.notifyDataSetChanged()
                        homeFragment.progressDialog?.dismiss()
                        homeFragment.refreshLayout?.isRefreshing = false
                    }

                    override fun onCancelled(error: DatabaseError) {
                        if (!homeFragment.isAdded) return
                        homeFragment.progressDialog?.dismiss()
                        homeFragment.refreshLayout?.isRefreshing = false
                        Toast.makeText(homeFragment.activity, error.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
            return null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homeFragmentView = inflater.inflate(R.layout.fragment_home, container, false)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked, so
        // neither the search box nor the favourites action would appear.
        setHasOptionsMenu(true)

        initView()

        return homeFragmentView
    }

    private fun initView() {
        if (App.hasNetwork()) {
            refreshLayout = homeFragmentView?.findViewById(R.id.swipeHomne)

            progressDialog = SpotsDialog.Builder().setContext(requireContext())
                .setTheme(R.style.Custom).setCancelable(false)
                .setMessage("Please Wait...").build()
            // Not cancelable, so it stays until onDataChange, onCancelled or onDestroyView
            // dismisses it.
            progressDialog!!.show()

            exampleList = ArrayList()
            recyclerView = homeFragmentView?.findViewById(R.id.recyeler_view)
            recyclerView?.setHasFixedSize(true)
            recyclerView?.layoutManager = GridLayoutManager(activity, 2)

            LoadData(this).execute()

            refreshLayout?.setColorSchemeColors(
                ContextCompat.getColor(
                    requireContext(), R.color.blue
                ), ContextCompat.getColor(
                    requireContext(), R.color.green
                ), ContextCompat.getColor(
                    requireContext(), R.color.purple
                ), ContextCompat.getColor(
                    requireContext(), R.color.orange
                )
            )

            // Clearing first keeps the reload from appending to the old rows; the empty list stays
            // on screen until onDataChange installs the new adapter.
            refreshLayout?.setOnRefreshListener {
                exampleList.clear()
                adapter?.notifyDataSetChanged()
                LoadData(this).execute()
            }
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle("No Internet Connection")
                .setMessage(R.string.internet)
                .setPositiveButton("Ok") { dialog, which -> dialog.cancel() }
                .setIcon(R.drawable.ic_signal).show()
        }
    }

    override fun onDestroyView() {
        // A load still in flight skips the dismiss once the fragment is detached, so the dialog
        // is closed here, before its window goes with the activity.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The favourites action opens SecondActivity; the result from super is returned either
        // way.
        if (item.itemId == R.id.action_fav) {
            startActivity(Intent(activity, SecondActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_view, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        val editText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        editText.setTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.black
            )
        )
        editText.hint = editText.resources.getString(R.string.search)

        editText.background = ContextCompat.getDrawable(
            requireContext(), R.drawable.search_view_background
        )
        editText.setHintTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.black
            )
        )
        // onQueryTextSubmit returns false, so submitting leaves handling to SearchView; filtering
        // happens on each text change instead.
        searchView.imeOptions = EditorInfo.IME_ACTION_DONE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Every keystroke passes the whole query text to the adapter's filter; nothing
                // happens while adapter is null.
                adapter?.filter?.filter(s)
                return false
            }
        })
    }
}
