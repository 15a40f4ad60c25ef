/*
 * Shows a full-screen search dialog that lets the user pick a project or context for a home-screen
 * widget and reports the chosen id to a SelectionListener. The widget id passed in the arguments
 * is resolved through AppWidgetManager to its provider class, and that class decides whether
 * projects or contexts are searched. Every query change cancels the running SearchTask and starts
 * a new one. The task builds labelled, sorted items off the main thread and then, on the main
 * thread, installs a fresh adapter and shows the empty state if nothing matched. The query
 * survives recreation through the saved instance state and is replayed in onResume.
 */
package com.cyvarix.gtd.widget.common

import app.ui.selector.SelectorAdapter
import android.app.Dialog
import android.app.SearchManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvarix.gtd.R
import app.database.GtdRepository
import app.databinding.SearchResultsBinding
import app.settings.AppSettings
import android.os.AsyncTask
import app.util.KeyboardUtils
import app.util.UiUtils
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.widget.context.ContextWidget
import com.cyvarix.gtd.widget.project.ProjectWidget
import java.util.HashMap

class SelectorFragment(private val listener: SelectionListener?) : DialogFragment(), SelectorAdapter.ItemClickListener, SearchView.OnQueryTextListener {
    /**
     * The framework recreates fragments through a no-argument constructor. Such an instance has no
     * listener, so tapping an item neither reports a selection nor dismisses the dialog.
     */
    constructor() : this(null)

    private var adapter: SelectorAdapter? = null
    private lateinit var fragmentBinding: SearchResultsBinding
    private var emptyView: View? = null
    private var emptyViewContainer: View? = null
    private var emptyIcon: AppCompatImageView? = null
    private var emptyText: AppCompatTextView? = null
    private var moreButton: AppCompatButton? = null
    /**
     * Fully qualified provider class of the hosting widget. It is compared case-insensitively with
     * ProjectWidget and ContextWidget, and if it matches neither, every search yields no items.
     */
    private var widgetClassName: String? = null
    private var query: String = ""
    private var searchView: SearchView? = null
    /**
     * The in-flight search. Each new query replaces it after cancelling the previous one.
     */
    private var searchTask: SearchTask? = null
    private val appSettings = AppSettings.instance
    private val repository = GtdRepository.INSTANCE

    /**
     * widgetClassName must be set here, before onResume starts the first SearchTask, because
     * doInBackground reads it to choose what to search.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.run {
            val appWidgetManager = AppWidgetManager.getInstance(activity)
            widgetClassName = appWidgetManager.getAppWidgetInfo(getInt(EXTRA_WIDGET_ID)).provider.className
        }

        setupViews()

        // The query is restored only after the views are set up, so that onResume, which runs
        // later, can replay it into the search view.
        savedInstanceState?.run {
            query = getString(EXTRA_QUERY) ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the search view is never
        // built.
        setHasOptionsMenu(true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView?.run {
            val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as? SearchManager
            searchManager?.run {
                // Links the search view to the host activity's searchable configuration when the
                // system provides one.
                setSearchableInfo(getSearchableInfo(requireActivity().componentName))
            }

            queryHint = getString(R.string.search)
            // Text changes and submits both come back to this fragment, and each one starts a new
            // search.
            setOnQueryTextListener(this@SelectorFragment)
            // Together with the next line, this keeps the field expanded instead of collapsing it
            // to an icon.
            setIconifiedByDefault(false)
            isIconified = false
            // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen extract editor,
            // for example in landscape.
            imeOptions = imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

            // The keyboard is hidden on focus loss only while the fragment is still attached to an
            // activity.
            setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (!hasFocus && activity != null) KeyboardUtils.hideKeyboard(activity, searchView)
            }

            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            // A very large maximum width lets the search view fill the toolbar instead of being
            // capped at its default width.
            maxWidth = UiUtils.dpToPx(9999)

            // search_plate is the search view's inner text container. Clearing its background
            // removes the default underline.
            val plate = findViewById<View>(R.id.search_plate)
            plate?.setBackgroundColor(Color.TRANSPARENT)
            // Focus is cleared and the keyboard hidden so the dialog opens with the result list in
            // view rather than the keyboard.
            clearFocus()
            KeyboardUtils.hideKeyboard(activity, searchView)
        }
        menu.findItem(R.id.action_search).expandActionView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // fragmentBinding is lateinit and assigned here, which happens before setupViews in
        // onActivityCreated uses it.
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.search_add_layout, container, false)
        val view = fragmentBinding.root
        // The empty-state views are looked up inside the android.R.id.empty view. All of them
        // start invisible, and only onPostExecute reveals some of them when a search returns no
        // items.
        emptyView = view.findViewById(android.R.id.empty)
        emptyViewContainer = emptyView?.run { findViewById(R.id.empty_view_container) }
        emptyIcon = emptyView?.run { findViewById(R.id.iv_icon) }
        emptyText = emptyView?.run { findViewById(R.id.emptyTextView) }
        moreButton = emptyView?.run { findViewById(R.id.btn_more) }
        emptyView?.visibility = View.INVISIBLE
        emptyViewContainer?.visibility = View.INVISIBLE
        emptyIcon?.visibility = View.INVISIBLE
        emptyText?.visibility = View.INVISIBLE
        moreButton?.visibility = View.INVISIBLE
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel(true) may interrupt the background thread. When searchTask is null the status
        // check passes, but the safe call makes the cancel a no-op.
        if (searchTask?.status != AsyncTask.Status.FINISHED) searchTask?.cancel(true)
    }

    /**
     * Reads the clicked row's model from the current adapter and reports its entry id. Nothing
     * happens when no listener was supplied.
     */
    override fun onItemClicked(position: Int) {
        val item = adapter?.getModel(position)
        item?.run{
            val entry = entry
            listener?.run {
                // the fake "no context" entry is reported as a null id
                if ("fake:remove" == entry.id) {
                    entry.id = null
                }
                onSelected(entry.id)
                dismiss()
            }
        }
    }

    /**
     * Each keystroke cancels the previous search and starts another. Returning true marks the
     * change as handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        startSearch(newText)
        query = newText
        return true
    }

    /**
     * Returning true tells the SearchView that the submit was handled, so it does not perform its
     * default search action.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        startSearch(query)
        this@SelectorFragment.query = query
        return true
    }

    /**
     * An empty query lists everything through an empty search. Otherwise setQuery with submit set
     * to true fires the query listeners; for example, a restored "home" leads to
     * startSearch("home").
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(query)) startSearch("")
        else {
            searchView?.run {
                requestFocus()
                setQuery(this@SelectorFragment.query, true)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_QUERY, query)
    }

    /**
     * The dialog window is stretched to match its parent in both directions, and its default
     * background is replaced with a transparent one.
     */
    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val height = ViewGroup.LayoutParams.MATCH_PARENT
                setLayout(width, height)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    private fun startSearch(query: String) {
        if (searchTask?.status != AsyncTask.Status.FINISHED) {
            searchTask?.cancel(true)
        }
        this.query = query
        // excludeId is always null here. Because the path builders test for a non-null parent
        // equal to excludeId, they never drop an entry on that ground.
        searchTask = SearchTask(query, null)
        searchTask?.execute()
    }

    /**
     * Only the text is set here. Visibility is controlled by onCreateView, onPreExecute and
     * onPostExecute.
     */
    private fun showEmptySearchText() {
        emptyText?.text = getString(R.string.empty_search)
    }

    private fun setupList() {
        fragmentBinding.searchResultList.run {
            layoutManager = LinearLayoutManager(this@SelectorFragment.context)
            setHasFixedSize(true)
        }
    }

    private fun setupToolbar() {
        // The cast throws unless the host is an AppCompatActivity. The toolbar then becomes the
        // action bar, so the options menu with the search view lands in it.
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(fragmentBinding.toolbar)
        fragmentBinding.toolbar.run {
            title = getString(R.string.search)
            setNavigationIcon(R.drawable.ic_close_white_24dp)
            setNavigationOnClickListener {
                dismiss()
            }
            inflateMenu(R.menu.edit_menu)
            // The confirm item dismisses the dialog without reporting any selection. Returning
            // false leaves the click unconsumed.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_confirm -> {
                        dismiss()
                    }
                }
                false
            }
        }
        fragmentBinding.appBar.run {
            // The dark theme uses colorPrimary, and any other theme resolves the theme's
            // colorAccent attribute.
            val color: Int =
                    if (appSettings.isDarkTheme) ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
                    else UiUtils.resolveThemeAttribute(requireActivity(), R.attr.colorAccent)
            setBackgroundColor(color)
        }
    }

    private fun setupViews() {
        showEmptySearchText()
        setupList()
        setupToolbar()
    }

    /**
     * A null selectedId means the "no context" row was chosen.
     */
    interface SelectionListener {
        fun onSelected(selectedId: String?)
    }

    /**
     * Pairs an entry with its display label and its parent id. The two-argument constructor leaves
     * parentId null, which sorts such items first under the project ordering.
     */
    class SelectorItem {
        var entry: BasicEntry
        var label: String
        var parentId: String? = null

        constructor(model: BasicEntry, nameRepresentation: String) {
            entry = model
            label = nameRepresentation
        }

        constructor(model: BasicEntry, nameRepresentation: String, parentId: String?) {
            entry = model
            label = nameRepresentation
            this.parentId = parentId
        }
    }

    /**
     * Runs a single query. doInBackground reads the repository into items, and onPostExecute, on
     * the main thread, shows them. The comparators declared at the bottom are initialised when the
     * task is constructed, so they are ready before doInBackground runs.
     */
    private inner class SearchTask internal constructor(private val query: String, private val excludeId: String?) : AsyncTask<Void, Void, Unit>() {
        private var items: ArrayList<SelectorItem> = ArrayList()
        private val separator = ": "
        /**
         * Walks up through the repository, prepending each ancestor's name plus ": ". For "Phone",
         * whose parent is "Office" under "Work", the prefix becomes "Office: " and then "Work:
         * Office: ", giving "Work: Office: Phone". The map receives each visited ancestor's id
         * with the prefix accumulated at that point.
         */
        private fun buildContextPath(context: GtdContext?, map: HashMap<String, String>): String? {
            return context?.let {
                // An empty parentId counts as no parent, so only the name is returned.
                if (TextUtils.isEmpty(context.parentId)) context.name else {
                    val builder = context.name
                    var current: GtdContext? = context
                    var prefix = ""
                    var limit = 0
                    // At most ten ancestors are looked up, which ends the walk on deeper chains or
                    // cyclic parent links. A lookup returning null also ends the loop, keeping the
                    // prefix built so far.
                    while (current?.parentId != null && limit <= 9) {
                        limit++
                        current = repository.getContextById(current.parentId)
                        current?.let {
                            // let is inline, so this return exits buildContextPath with null, and
                            // the caller then skips the entry.
                            if (it.parentId != null && it.parentId == excludeId) return null
                            prefix = StringBuilder().run {
                                append(it.name)
                                append(separator)
                                append(prefix)
                                toString()
                            }
                            map[it.id] = prefix
                        }
                    }
                    prefix + builder
                }
            }
        }

        /**
         * Same walk as buildContextPath, but it follows parentFolder through project lookups.
         */
        private fun buildProjectPath(project: GtdProject?, map: HashMap<String, String>): String? {
            return project?.let {
                if (TextUtils.isEmpty(project.parentFolder)) project.name else {
                    val builder = project.name
                    var current: GtdProject? = project
                    var prefix = ""
                    var limit = 0
                    while (current?.parentFolder != null && limit <= 9) {
                        limit++
                        current = repository.getProjectById(current.parentFolder)
                        current?.let {
                            if (it.parentFolder != null && it.parentFolder == excludeId) return null
                            prefix = StringBuilder().run {
                                append(it.name)
                                append(separator)
                                append(prefix)
                                toString()
                            }
                            map[it.id] = prefix
                        }
                    }
                    prefix + builder
                }
            }
        }


        /**
         * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
         */
        private fun compareByLabel(lhs: SelectorItem, rhs: SelectorItem): Int {
            return lhs.label.compareTo(rhs.label)
        }

        /**
         * Items with no parent come before items with one. Within either group, and even across
         * different parents, ordering is by label alone.
         */
        private fun compareByParentThenLabel(lhs: SelectorItem, rhs: SelectorItem): Int {
            return if (lhs.parentId == null && rhs.parentId != null) -1 else {
                if (lhs.parentId != null && rhs.parentId == null) 1 else compareByLabel(lhs, rhs)
            }
        }

        /**
         * A null or empty list gives an empty result. Entries whose path comes back null are
         * skipped, and the rest are sorted by label only.
         */
        private fun buildContextItems(list: ArrayList<GtdContext>?): ArrayList<SelectorItem> {
            val result = ArrayList<SelectorItem>()
            list?.run {
                if (isNotEmpty())  {
                    val contextPaths = HashMap<String, String>()
                    for (context in list) {
                        val label = buildContextPath(context, contextPaths)
                        label?.run {
                            val parentId = context.parentId
                            result.add(SelectorItem(context, this, parentId))
                        }
                    }
                    result.sortWith(contextComparator)
                }
            }
            return result
        }

        /**
         * Projects are sorted with top-level ones first, then by label.
         */
        private fun buildProjectItems(list: ArrayList<GtdProject>?): ArrayList<SelectorItem> {
            val result = ArrayList<SelectorItem>()
            list?.run {
                if (isNotEmpty())  {
                    val projectPaths = HashMap<String, String>()
                    for (project in list) {
                        val label = buildProjectPath(project, projectPaths)
                        label?.run {
                            val parentId = project.parentFolder
                            result.add(SelectorItem(project, this, parentId))
                        }
                    }
                    result.sortWith(projectComparator)
                }
            }
            return result
        }

        /**
         * Hides the empty state before each search. The icon and the more button are never shown,
         * so they are left alone.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            emptyView?.visibility = View.INVISIBLE
            emptyViewContainer?.visibility = View.INVISIBLE
            emptyText?.visibility = View.INVISIBLE
        }

        /**
         * Chooses the repository search by the widget's provider class. For any other class, items
         * stays as the empty list created with the task.
         */
        override fun doInBackground(vararg params: Void?) {
            if (widgetClassName.equals(ProjectWidget::class.java.name, true)) {
                items = buildProjectItems(repository.searchOpenProjects(null, query))
            } else if (widgetClassName.equals(ContextWidget::class.java.name, true)) {
                items = buildContextItems(repository.searchContexts(null, query))
            }
        }

        /**
         * A cancelled AsyncTask receives onCancelled instead of this callback. The detach and
         * activity checks skip UI work once the fragment has left its host.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            if (isDetached) return
            val activity = activity ?: return

            // The "no context" row is appended after sorting, so it is always last. Because it is
            // always added for context widgets, their empty state never appears.
            if (widgetClassName.equals(ContextWidget::class.java.name, true)) {
                //note - fake values!
                val string = getString(R.string.no_context)
                val fakeContext = GtdContext(string)
                fakeContext.id = "fake:remove"
                items.add(SelectorItem(fakeContext, fakeContext.name))
            }

            // A new adapter is installed for every completed search, replacing the previous result
            // list.
            adapter = SelectorAdapter(activity, this@SelectorFragment, items)
            fragmentBinding.searchResultList.adapter = adapter

            // In the empty state only the container and its text become visible, while the icon
            // and the more button stay hidden.
            if (items.isEmpty()) {
                emptyView?.visibility = View.VISIBLE
                emptyViewContainer?.visibility = View.VISIBLE
                emptyIcon?.visibility = View.INVISIBLE
                emptyText?.visibility = View.VISIBLE
                moreButton?.visibility = View.INVISIBLE
            }
        }

        private val contextComparator = Comparator<SelectorItem> { lhs, rhs -> compareByLabel(lhs, rhs) }

        private val projectComparator = Comparator<SelectorItem> { lhs, rhs -> compareByParentThenLabel(lhs, rhs) }
    }

    companion object {
        /**
         * Callers must put the app widget id under this key. onActivityCreated reads it to find
         * the widget's provider class.
         */
        const val EXTRA_WIDGET_ID: String = "widget:id"
        private const val EXTRA_QUERY = "EXTRA:QUERY"
    }
}
