/*
 * Builds a PDF preview of the list the user was viewing and lets the user share it. When the
 * activity is ready, it reads the list type, title, file name and extra value from the fragment
 * arguments. One of the build methods turns the items held by the activity-scoped MainViewModel
 * into HTML, and HtmlPdfGenerator writes that HTML as a PDF into the app's files directory. The
 * generator's callback loads the file into the viewer, hides the loader and reveals the share
 * item. The toolbar's close action deletes the file, and the share action exposes it through a
 * FileProvider URI.
 */
package com.cyvarix.gtd.ui.pdf

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.Time
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.ui.MainActivity
import com.cyvarix.gtd.viewmodel.EntryItem as ContextEntry
import app.database.GtdRepository
import app.databinding.PreviewBinding
import app.di.Injectable
import pdf.HtmlPdfGenerator
import app.settings.AppSettings
import app.util.DateUtils
import app.util.HtmlRenderer
import app.util.UiUtils
import app.navigation.MainViewModel
import java.io.File
import java.util.Locale
import javax.inject.Inject

/**
 * Full-screen fragment whose fields depend on lifecycle order. onCreateView sets fragmentBinding
 * before onActivityCreated uses it for the loader. onActivityCreated assigns path, mainViewModel
 * and savedFile, which the toolbar handlers and build methods read afterwards.
 */
class PrintPreviewFragmentDialog : Fragment(), Injectable {
    @Inject
    lateinit var viewModelFactory: GtdRepository

    /**
     * Used as the context for rendering items, as the ViewModel scope, as the FileProvider context
     * and for orientation.
     */
    @Inject
    lateinit var mainActivity: MainActivity

    /**
     * Read only for isDarkTheme when choosing the app bar colour.
     */
    @Inject
    lateinit var appStorage: AppSettings

    /**
     * Bound views of the layout inflated in onCreateView; every UI helper here dereferences it, so
     * none of them may run before onCreateView.
     */
    private lateinit var fragmentBinding: PreviewBinding
    /**
     * App-private files directory, which the app can write without a storage permission.
     */
    private lateinit var path: File
    /**
     * Absolute path of this preview's PDF; for a file name "report" it is "<filesDir>/report.pdf".
     */
    private lateinit var pathName: String
    /**
     * The PDF for this preview, shared by the generator call, the share handler and the close
     * handler.
     */
    private lateinit var savedFile: File
    /**
     * Activity-scoped, so it is the same instance other fragments of MainActivity use; every build
     * method reads the current value of its itemList.
     */
    private lateinit var mainViewModel: MainViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        path = mainActivity.applicationContext.filesDir

        // Passing the activity rather than this fragment makes ViewModelProvider return the
        // activity's instance, not a fresh one.
        mainViewModel = ViewModelProvider(mainActivity).get(MainViewModel::class.java)
        showLoader()

        arguments?.let {
            // Without a file name in the arguments the fixed default name is used, so such
            // previews overwrite one another.
            val fileName: String = it.getString(EXTRA_FILE_NAME) ?: PDF_EXAMPLE_FILE_NAME
            pathName = path.toString() + "/" + fileName + PDF_FILE_EXTENSION
            savedFile = File(pathName)

            // The stale file is removed first, so the viewer and the share action only ever see a
            // file written by this run.
            if (savedFile.exists()) {
                savedFile.delete()
            }

            val title: String? = it.getString(EXTRA_TITLE)
            var htmlRendered = ""
            val listType: String? = it.getString(EXTRA_LIST_TYPE)

            val listExtra: String? = it.getString(EXTRA_LIST_EXTRAS)

            // A null or unrecognised type leaves htmlRendered empty, and that empty HTML is still
            // passed to the generator.
            listType?.let { type ->
                when (type) {
                    // Except for LIST_TASK, each branch wraps its body between pageStart, header,
                    // sections and footer. The sections call differs in which of its three slots
                    // get a localised label, the title and listExtra; here only the middle slot
                    // gets the title.
                    LIST_CHAOS_BOX -> {
                        val chaosBoxContent: String = buildChaosBoxText()
                        htmlRendered = HtmlRenderer.INSTANCE.pageStart() +
                            HtmlRenderer.INSTANCE.header(mainActivity) +
                            HtmlRenderer.INSTANCE.sections(null, title, null) +
                            chaosBoxContent +
                            HtmlRenderer.INSTANCE.footer()
                    }
                    // listExtra is taken as the finished HTML with no page start, header or footer
                    // added; a null extra gives an empty page.
                    LIST_TASK -> {
                        htmlRendered = (listExtra ?: "")
                    }
                    // listExtra goes into the third sections slot, after the localised context
                    // label and the title.
                    LIST_CONTEXT -> {
                        val contextContent: String = buildContextText()
                        htmlRendered = HtmlRenderer.INSTANCE.pageStart() +
                            HtmlRenderer.INSTANCE.header(mainActivity) +
                            HtmlRenderer.INSTANCE.sections(getString(R.string.context), title, listExtra) +
                            contextContent +
                            HtmlRenderer.INSTANCE.footer()
                    }
                    LIST_PROJECT -> {
                        val projectContent: String = buildProjectText()
                        htmlRendered = HtmlRenderer.INSTANCE.pageStart() +
                            HtmlRenderer.INSTANCE.header(mainActivity) +
                            HtmlRenderer.INSTANCE.sections(getString(R.string.project), title, listExtra) +
                            projectContent +
                            HtmlRenderer.INSTANCE.footer()
                    }
                    // listExtra must hold the plan day as decimal seconds and is parsed twice,
                    // once for the filter and once for the heading. A null extra falls back to 0,
                    // and non-numeric text makes toLong throw NumberFormatException.
                    LIST_DAILY_PLAN -> {
                        val chaosContent: String = buildDailyPlanText(listExtra?.toLong() ?: 0)
                        htmlRendered = HtmlRenderer.INSTANCE.pageStart() +
                            HtmlRenderer.INSTANCE.header(mainActivity) +
                            HtmlRenderer.INSTANCE.sections(title, generateDate(listExtra?.toLong() ?: 0), null) +
                            chaosContent +
                            HtmlRenderer.INSTANCE.footer()
                    }
                    LIST_FAVORITES -> {
                        val favoritesContent: String = buildFavoritesText()
                        htmlRendered = HtmlRenderer.INSTANCE.pageStart() +
                            HtmlRenderer.INSTANCE.header(mainActivity) +
                            HtmlRenderer.INSTANCE.sections(null, title, null) +
                            favoritesContent +
                            HtmlRenderer.INSTANCE.footer()
                    }
                }
            }

            // baseUrl lets relative references inside the HTML resolve against the app's asset
            // folder.
            HtmlPdfGenerator.generate(
                context = mainActivity.applicationContext,
                file = savedFile,
                baseUrl = "file:///android_asset/",
                htmlContent = htmlRendered,
                callback = object : HtmlPdfGenerator.Callback {
                    // The share item is shown only if the written file exists. hideLoader runs in
                    // both the try and the catch, so the spinner does not stay up when loading
                    // throws.
                    override fun onSuccess(file: File) {
                        try {
                            fragmentBinding.previewViewer.loadPdf(file)
                            fragmentBinding.toolbar.menu.findItem(R.id.menu_share)?.isVisible = file.exists()
                            hideLoader()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            hideLoader()
                        }
                    }

                    // On failure, hideLoader still runs, so the viewer is made visible with
                    // nothing loaded, and the share item stays hidden from setupToolbar.
                    override fun onFailure(e: Exception) {
                        hideLoader()
                        e.printStackTrace()
                    }
                }
            )
        }

        // Runs even when arguments are null. setupToolbar hides the share item, and only onSuccess
        // turns it back on.
        setupUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept across configuration changes, so injected and lateinit
        // fields survive while the view is rebuilt.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_print_preview, container, false)

        return fragmentBinding.root
    }

    override fun onDestroy() {
        // Hands screen orientation back to the user's setting when the preview goes away.
        mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER

        super.onDestroy()
    }

    private fun setupUi() {
        setupToolbar()
    }

    private fun setupToolbar() {
        // The dark theme uses the fixed colorPrimary resource, while other themes resolve
        // colorAccent from the current theme.
        val toolbarColor: Int = if (appStorage.isDarkTheme) {
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        } else {
            UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent)
        }
        fragmentBinding.appBar.setBackgroundColor(toolbarColor)

        fragmentBinding.toolbar.setTitle(R.string.preview)
        fragmentBinding.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        // Closing deletes the PDF before navigating up, so previews do not pile up in filesDir.
        fragmentBinding.toolbar.setNavigationOnClickListener {
            if (savedFile.exists()) {
                savedFile.delete()
            }

            NavHostFragment.findNavController(this).navigateUp()
        }

        fragmentBinding.toolbar.inflateMenu(R.menu.menu_share)
        // Only the share item is handled; any other item id falls through to the false return.
        fragmentBinding.toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_share -> {
                    // Both branches share a FileProvider content URI whose authority is
                    // "<packageName>.fileprovider". That authority must match the provider
                    // declared for this package, or getUriForFile throws IllegalArgumentException.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val packageName: String = mainActivity.applicationContext.packageName
                        val authority: String = "$packageName.fileprovider"
                        val fileUri: Uri = FileProvider.getUriForFile(mainActivity, authority, savedFile)

                        val intentShareFile = Intent(Intent.ACTION_SEND)
                        intentShareFile.type = "application/pdf"
                        intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri)
                        // The assignment replaces any existing flags with just the read grant,
                        // which lets the receiving app open the content URI.
                        intentShareFile.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                        startActivity(Intent.createChooser(intentShareFile, getString(R.string.action_share)))
                    } else {
                        val intent = Intent(Intent.ACTION_SEND)
                        val fileUri: Uri = FileProvider.getUriForFile(mainActivity, "${mainActivity.applicationContext.packageName}.fileprovider", savedFile)
                        intent.type = "application/pdf"
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // This branch uses a fixed chooser title and adds FLAG_ACTIVITY_NEW_TASK
                        // to the chooser intent.
                        val intentChooser: Intent = Intent.createChooser(intent, "Open File")
                        intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        startActivity(intentChooser)
                    }
                }
            }

            // Returning false tells the Toolbar the click was not consumed.
            false
        }

        // The share item is hidden until onSuccess confirms a file was written.
        fragmentBinding.toolbar.menu.findItem(R.id.menu_share)?.isVisible = false
    }

    // date is given in seconds
    private fun generateDate(date: Long): String {
        // The target, today, tomorrow and yesterday all use the device time zone. The input is
        // seconds, so it is multiplied by 1000 below.
        val targetTime = Time(Time.getCurrentTimezone())
        val currentTime = Time(Time.getCurrentTimezone())
        val tomorrowTime = Time(Time.getCurrentTimezone())
        val yesterdayTime = Time(Time.getCurrentTimezone())

        currentTime.setToNow()
        // 86,400,000 ms is 24 hours, so these hold the same clock time one day before and after
        // now. For example, 10:00 now gives 10:00 yesterday and 10:00 tomorrow, and only their
        // calendar fields are compared later.
        yesterdayTime.set(currentTime.toMillis(true) - 86400000L)
        tomorrowTime.set(currentTime.toMillis(true) + 86400000L)
        targetTime.set(date * 1000)

        // Today is checked first, then tomorrow, then yesterday; any other day gets no prefix.
        val prefix: String = when {
            daysEqual(targetTime, currentTime) -> getString(R.string.today) + ", "
            daysEqual(targetTime, tomorrowTime) -> getString(R.string.tomorrow) + ", "
            daysEqual(targetTime, yesterdayTime) -> getString(R.string.yesterday) + ", "
            else -> ""
        }

        // The result is the prefix followed by the formatted date, e.g. the localised "today"
        // text, then ", ", then DateUtils.formatDate of the same seconds value.
        return String.format(Locale.getDefault(), "%s%s", prefix, DateUtils.formatDate(date))
    }

    /**
     * Two Times fall on the same calendar day when year, month and day of month all match; hours
     * and minutes are ignored.
     */
    private fun daysEqual(targetTime: Time, secTime: Time): Boolean {
        return targetTime.year == secTime.year && (secTime.month == targetTime.month &&
            secTime.monthDay == targetTime.monthDay)
    }

    /**
     * Splits the plan's tasks and projects into due, also available and completed groups for the
     * given day. It then emits each non-empty group as a header followed by its items, in this
     * order: due tasks, due projects, available tasks, available projects, completed tasks,
     * completed projects.
     */
    private fun buildDailyPlanText(date: Long): String {
        val tasks: MutableList<Task> = mutableListOf()
        val dueTasks: MutableList<Task> = mutableListOf()
        val alsoAvailableTasks: MutableList<Task> = mutableListOf()
        val dueProjects: MutableList<GtdProject> = mutableListOf()
        val availableProjects: MutableList<GtdProject> = mutableListOf()
        val completedTasks: MutableList<Task> = mutableListOf()
        val completedProjects: MutableList<GtdProject> = mutableListOf()
        val texts: ArrayList<String> = arrayListOf()

        // bounds of the planned day, in seconds
        val minTime: Long = DateUtils.dayStart(date)
        // The last second of the day, so maxTime is inclusive and a due date equal to it still
        // counts as due today.
        val maxTime: Long = DateUtils.dayStart(date) + DateUtils.DAY - 1

        // A null list is treated as empty; every group then stays empty and the method returns an
        // empty string.
        val items: List<ContextEntry> = mainViewModel.itemList.value ?: emptyList()

        val projects: MutableList<GtdProject> = mutableListOf()
        for (item: ContextEntry in items) {
            // Only Task and GtdProject entries are kept; any other entry type is skipped.
            when (val entry: BasicEntry = item.entry) {
                is Task -> tasks.add(entry)
                is GtdProject -> projects.add(entry)
            }
        }

        // entries that are due later or have no due date, but have already started, are only "also available"
        for (task: Task in tasks) {
            // Completed tasks are checked first, so completion wins over dates. A task due after
            // maxTime that has no start date, or started on or before this day, is also available;
            // so is an undated task that started on or before this day. Everything else, including
            // overdue tasks and tasks due within this day, is due.
            if (task.isCompleted) {
                completedTasks.add(task)
            } else if (task.dueDate > maxTime &&
                (task.startDate == 0L || DateUtils.dayStart(task.startDate) <= minTime)
            ) {
                alsoAvailableTasks.add(task)
            } else if (task.dueDate == 0L &&
                DateUtils.dayStart(task.startDate) <= minTime
            ) {
                alsoAvailableTasks.add(task)
            } else {
                dueTasks.add(task)
            }
        }

        // Unlike tasks, projects compare the raw start seconds strictly before minTime. A project
        // starting exactly at the day's first second therefore lands in the due group, not the
        // available one.
        for (project: GtdProject in projects) {
            when {
                project.isCompleted -> {
                    completedProjects.add(project)
                }

                project.dueDate > maxTime &&
                    (project.startDate == 0L || project.startDate < minTime) -> {
                    availableProjects.add(project)
                }

                project.dueDate == 0L &&
                    project.startDate < minTime -> {
                    availableProjects.add(project)
                }

                else -> {
                    dueProjects.add(project)
                }
            }
        }

        // Each group's header comes from a plurals resource. With three due tasks, for example,
        // the count 3 selects the plural form and is also the format argument.
        if (dueTasks.isNotEmpty()) {
            texts.apply {
                val tasksCount: Int = dueTasks.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.tasks_format, tasksCount, tasksCount), null, null))
                for (task: Task in dueTasks) {
                    // Due and available tasks pass true as the third taskItem argument; completed
                    // tasks pass false.
                    add(
                        HtmlRenderer.INSTANCE.taskItem(
                            mainActivity,
                            task,
                            true,
                            true
                        )
                    )
                }
            }
        }

        if (dueProjects.isNotEmpty()) {
            texts.apply {
                val projectsCount: Int = dueProjects.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.projects_format, projectsCount, projectsCount), null, null))
                dueProjects.forEach {
                    add(HtmlRenderer.INSTANCE.projectItem(mainActivity, it))
                }
            }
        }

        if (alsoAvailableTasks.isNotEmpty()) {
            texts.apply {
                val tasksCount: Int = alsoAvailableTasks.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.header_also_available_tasks_format, tasksCount, tasksCount), null, null))
                
                for (task: Task in alsoAvailableTasks) {
                    add(HtmlRenderer.INSTANCE.taskItem(mainActivity, task, true, true))
                }
            }
        }

        if (availableProjects.isNotEmpty()) {
            texts.apply {
                val projectsCount: Int = availableProjects.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.header_also_available_projects_format, projectsCount, projectsCount), null, null))
                
                availableProjects.forEach {
                    add(HtmlRenderer.INSTANCE.projectItem(mainActivity, it))
                }
            }
        }

        // Completed tasks and completed projects each get their own header with the same text, so
        // the heading appears twice when both groups exist.
        if (completedTasks.isNotEmpty()) {
            texts.apply {
                add(HtmlRenderer.INSTANCE.sections(getString(R.string.comleted_daily), null, null))
                
                for (task: Task in completedTasks) {
                    add(HtmlRenderer.INSTANCE.taskItem(mainActivity, task, false, true))
                }
            }
        }

        if (completedProjects.isNotEmpty()) {
            texts.apply {
                add(HtmlRenderer.INSTANCE.sections(getString(R.string.comleted_daily), null, null))
                
                completedProjects.forEach {
                    add(HtmlRenderer.INSTANCE.projectItem(mainActivity, it))
                }
            }
        }

        // The fragments are concatenated with no separator, so each rendered piece must be
        // complete HTML on its own.
        return texts.joinToString(separator = "")
    }

    /**
     * Renders only the Task entries of the list, with open tasks under a counted header first and
     * completed ones under the completed header after; entries of any other type are skipped.
     */
    private fun buildChaosBoxText(): String {
        val items: List<ContextEntry> = mainViewModel.itemList.value ?: emptyList()

        val contexts: MutableList<Task> = mutableListOf()
        for (contextEntry: ContextEntry in items) {
            val entry: BasicEntry = contextEntry.entry
            if (entry is Task) {
                val task = entry
                contexts.add(task)
            }
        }

        val uncompletedTasks: MutableList<Task> = mutableListOf()
        val completedTasks: MutableList<Task> = mutableListOf()
        for (task: Task in contexts) {
            if (task.isCompleted) {
                completedTasks.add(task)
            } else {
                uncompletedTasks.add(task)
            }
        }

        val texts = ArrayList<String>()
        if (uncompletedTasks.isNotEmpty()) {
            val tasksCount: Int = uncompletedTasks.size
            texts.add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.tasks_format, tasksCount, tasksCount), null, null))
            for (task: Task in uncompletedTasks) {
                // Both open and completed tasks in this list pass false as the third taskItem
                // argument.
                texts.add(HtmlRenderer.INSTANCE.taskItem(mainActivity, task, false, true))
            }
        }

        if (completedTasks.isNotEmpty()) {
            texts.add(HtmlRenderer.INSTANCE.sections(getString(R.string.comleted_daily), null, null))
            for (task: Task in completedTasks) {
                texts.add(HtmlRenderer.INSTANCE.taskItem(mainActivity, task, false, true))
            }
        }

        return texts.joinToString(separator = "")
    }

    /**
     * Sorts the favourites by type into projects, contexts and tasks, in that order, without
     * splitting by completion. An entry that is none of these types is left out.
     */
    private fun buildFavoritesText(): String {
        val entities: List<ContextEntry> = mainViewModel.itemList.value ?: emptyList()

        val projects: MutableList<GtdProject> = mutableListOf()
        val contexts: MutableList<GtdContext> = mutableListOf()
        val tasks: MutableList<Task> = mutableListOf()

        for (item: ContextEntry in entities) {
            val entry: BasicEntry = item.entry

            if (entry is GtdProject) {
                projects.add(entry)
            }

            if (entry is GtdContext) {
                contexts.add(entry)
            }

            if (entry is Task) {
                tasks.add(entry)
            }
        }

        val texts = ArrayList<String>()

        if (projects.isNotEmpty()) {
            texts.apply {
                val projectsCount: Int = projects.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.projects_format, projectsCount, projectsCount), null, null))
                projects.forEach {
                    add(HtmlRenderer.INSTANCE.projectItem(mainActivity, it))
                }
            }
        }

        if (contexts.isNotEmpty()) {
            texts.apply {
                val contextsCount: Int = contexts.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.contexts_format, contextsCount, contextsCount), null, null))
                contexts.forEach {
                    add(HtmlRenderer.INSTANCE.contextItem(mainActivity, it))
                }
            }
        }

        if (tasks.isNotEmpty()) {
            texts.apply {
                val tasksCount: Int = tasks.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.tasks_format, tasksCount, tasksCount), null, null))
                for (task: Task in tasks) {
                    add(HtmlRenderer.INSTANCE.taskItem(mainActivity, task, true, true))
                }
            }
        }

        return texts.joinToString(separator = "")
    }

    /**
     * Renders contexts, then open projects, then open tasks, each under a counted header, then the
     * completed projects and tasks. Entries of any other type are skipped.
     */
    private fun buildContextText(): String {
        val items: List<ContextEntry> = mainViewModel.itemList.value ?: emptyList()

        val uncompletedTasks: MutableList<Task> = mutableListOf()
        val uncompletedProjects: MutableList<GtdProject> = mutableListOf()
        val contexts: MutableList<GtdContext> = mutableListOf()
        val completedProjects: MutableList<GtdProject> = mutableListOf()
        val completedTasks: MutableList<Task> = mutableListOf()

        for (item: ContextEntry in items) {
            val entry: BasicEntry = item.entry

            if (entry is GtdContext) {
                contexts.add(entry)
            }

            if (entry is GtdProject) {
                if (entry.isCompleted) {
                    completedProjects.add(entry)
                } else {
                    uncompletedProjects.add(entry)
                }
            }

            if (entry is Task) {
                if (entry.isCompleted) {
                    completedTasks.add(entry)
                } else {
                    uncompletedTasks.add(entry)
                }
            }
        }

        val texts = ArrayList<String>()

        if (contexts.isNotEmpty()) {
            texts.apply {
                val contextsCount: Int = contexts.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.contexts_format, contextsCount, contextsCount), null, null))
                contexts.forEach {
                    add(HtmlRenderer.INSTANCE.contextItem(mainActivity, it))
                }
            }
        }

        if (uncompletedProjects.isNotEmpty()) {
            texts.apply {
                val projectsCount: Int = uncompletedProjects.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.projects_format, projectsCount, projectsCount), null, null))
                uncompletedProjects.forEach {
                    add(HtmlRenderer.INSTANCE.projectItem(mainActivity, it))
                }
            }
        }

        if (uncompletedTasks.isNotEmpty()) {
            texts.apply {
                val tasksCount: Int = uncompletedTasks.size
                
                add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.tasks_format, tasksCount, tasksCount), null, null))
                for (task: Task in uncompletedTasks) {
                    add(HtmlRenderer.INSTANCE.taskItem(mainActivity, task, true, true))
                }
            }
        }

        // one shared header for completed projects and tasks
        if (completedProjects.isNotEmpty() || completedTasks.isNotEmpty()) {
            texts.apply {
                add(HtmlRenderer.INSTANCE.sections(getString(R.string.comleted_daily), null, null))
            }
        }

        // Completed projects are listed before completed tasks under the single completed header
        // added above.
        if (completedProjects.isNotEmpty()) {
            texts.apply {
                completedProjects.forEach {
                    add(HtmlRenderer.INSTANCE.projectItem(mainActivity, it))
                }
            }
        }

        if (completedTasks.isNotEmpty()) {
            texts.apply {
                for (task: Task in completedTasks) {
                    add(HtmlRenderer.INSTANCE.taskItem(mainActivity, task, false, true))
                }
            }
        }

        return texts.joinToString(separator = "")
    }

    /**
     * Works like buildChaosBoxText: only Task entries are rendered, open before completed, and
     * every taskItem call passes false as the third argument.
     */
    private fun buildProjectText(): String {
        val items: List<ContextEntry> = mainViewModel.itemList.value ?: emptyList()

        val tasks: MutableList<Task> = mutableListOf()
        for (contextEntry: ContextEntry in items) {
            val entry: BasicEntry = contextEntry.entry
            if (entry is Task) {
                val task = entry
                tasks.add(task)
            }
        }

        val uncompletedTasks: MutableList<Task> = mutableListOf()
        val completedTasks: MutableList<Task> = mutableListOf()
        tasks.forEach { task: Task ->
            if (task.isCompleted) {
                completedTasks.add(task)
            } else {
                uncompletedTasks.add(task)
            }
        }

        val texts = ArrayList<String>()
        if (uncompletedTasks.isNotEmpty()) {
            val tasksCount: Int = uncompletedTasks.size
            texts.add(HtmlRenderer.INSTANCE.sections(resources.getQuantityString(R.plurals.tasks_format, tasksCount, tasksCount), null, null))
            uncompletedTasks.forEach {
                texts.add(HtmlRenderer.INSTANCE.taskItem(mainActivity, it, false, true))
            }
        }

        if (completedTasks.isNotEmpty()) {
            texts.add(HtmlRenderer.INSTANCE.sections(getString(R.string.comleted_daily), null, null))
            completedTasks.forEach {
                texts.add(HtmlRenderer.INSTANCE.taskItem(mainActivity, it, false, true))
            }
        }

        return texts.joinToString(separator = "")
    }

    /**
     * Shows the spinner and hides the viewer while the PDF is generated; hideLoader reverses both.
     */
    private fun showLoader() {
        fragmentBinding.pacmanIndicator.visibility = View.VISIBLE
        fragmentBinding.pacmanIndicator.start()
        fragmentBinding.previewViewer.visibility = View.GONE
    }

    private fun hideLoader() {
        fragmentBinding.pacmanIndicator.stop()
        fragmentBinding.pacmanIndicator.visibility = View.GONE
        fragmentBinding.previewViewer.visibility = View.VISIBLE
    }

    /**
     * Argument keys for this fragment's Bundle, the default file name and the accepted list type
     * values compared in onActivityCreated.
     */
    companion object {
        const val PDF_FILE_EXTENSION: String = ".pdf"
        const val EXTRA_TITLE: String = "extra:title"
        const val EXTRA_FILE_NAME: String = "extra:file_name"
        const val EXTRA_LIST_TYPE: String = "extra:list_type"
        const val EXTRA_LIST_EXTRAS: String = "extra:list_extra"
        const val PDF_EXAMPLE_FILE_NAME: String = "ChaosControl"
        /**
         * Values of EXTRA_LIST_TYPE; each one selects a branch of the when in onActivityCreated.
         */
        const val LIST_FAVORITES: String = "favorites"
        const val LIST_CHAOS_BOX: String = "chaos_box"
        const val LIST_PROJECT: String = "project"
        const val LIST_DAILY_PLAN: String = "daily_plan"
        const val LIST_CONTEXT: String = "context"
        const val LIST_TASK: String = "task"
    }
}
