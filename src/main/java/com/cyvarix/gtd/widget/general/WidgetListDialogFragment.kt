/*
 * A bottom sheet lets the user choose which list a home-screen widget shows: due today, due
 * tomorrow, inbox or favorites. The dialog opens fully expanded and hosts a RecyclerView whose
 * adapter binds an icon and label per row. Tapping a row stores that row's position for the widget
 * id taken from the fragment arguments, broadcasts an update to every GeneralWidget instance and
 * finishes the host activity. Cancelling or dismissing the sheet also finishes the activity, so
 * the activity lasts only as long as the sheet.
 */
package com.cyvarix.gtd.widget.general

import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cyvarix.gtd.R
import app.settings.AppSettings

class WidgetListDialogFragment :
    BottomSheetDialogFragment() {
    companion object {
        val TAG = WidgetListDialogFragment::class.java.simpleName
        fun newInstance(): WidgetListDialogFragment {
            val fragment = WidgetListDialogFragment()
            return fragment
        }
    }

    /**
     * If the dialog is null or has no design_bottom_sheet view, the safe-call chain returns
     * without changing any state.
     */
    private fun expandBottomSheet(dialog: DialogInterface?) {
        val bottomSheetDialog = dialog as BottomSheetDialog?
        val bottomSheet =
            bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return

        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Cancel and dismiss both finish the host activity, so leaving the sheet without tapping a row
     * closes the activity and saves nothing.
     */
    override fun onCancel(dialog: DialogInterface) {
        requireActivity().finish()
    }

    /**
     * Expanding the sheet in the show listener makes it open at full height rather than at its
     * default peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                expandBottomSheet(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listitem_list_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root of the inflated layout must be a RecyclerView, or this cast throws.
        val recyclerView = view as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = WidgetListAdapter()
    }

    private inner class WidgetListAdapter : RecyclerView.Adapter<WidgetItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetItemViewHolder {
            return WidgetItemViewHolder(LayoutInflater.from(parent.context), parent)
        }

        /**
         * The adapter reports five rows, but only positions 0 to 3 have content; position 4 binds
         * with its icon and title hidden.
         */
        override fun getItemCount(): Int = 5

        override fun onBindViewHolder(holder: WidgetItemViewHolder, position: Int) {
            holder.apply {
                // The stored mode is the holder's bindingAdapterPosition at click time, so tapping
                // the inbox row stores 2. The widget id is 0 if arguments exist but lack the key,
                // and it is INVALID_APPWIDGET_ID only when arguments are null.
                container.setOnClickListener { view ->
                    AppSettings.instance.setWidgetListMode(
                        arguments?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                            ?: AppWidgetManager.INVALID_APPWIDGET_ID,
                        holder.bindingAdapterPosition
                    )
                    // The broadcast carries the ids of all GeneralWidget instances, so every such
                    // widget refreshes, not only the one whose mode changed.
                    val appWidgetIds = AppWidgetManager.getInstance(requireActivity())
                        .getAppWidgetIds(
                            ComponentName(
                                requireActivity().applicationContext,
                                GeneralWidget::class.java
                            )
                        )
                    val intent = Intent(requireActivity(), GeneralWidget::class.java)
                    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                    requireActivity().sendBroadcast(intent)
                    requireActivity().finish()
                }
                // Both views are set visible again on each bind because a recycled holder may
                // still carry the GONE state set by the else branch.
                icon.visibility = View.VISIBLE
                title.visibility = View.VISIBLE
                val context = container.context
                // Maps the row position to its icon and label, for example 1 to the tomorrow icon
                // and the due_tomorrow string.
                val (drawable, label) = when (position) {
                    0 -> Pair(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_today,
                            context.theme
                        ),
                        getString(R.string.due_today)
                    )

                    1 -> Pair(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_tomorrow,
                            context.theme
                        ),
                        getString(R.string.due_tomorrow)
                    )

                    2 -> Pair(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_chaos_box,
                            context.theme
                        ),
                        getString(R.string.inbox_name)
                    )

                    3 -> Pair(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_favorites_menu_blue,
                            context.theme
                        ),
                        getString(R.string.favorites)
                    )

                    else -> {
                        // For any other position both views are hidden, and the null pair clears
                        // the image and empties the title text.
                        icon.visibility = View.GONE

                        title.visibility = View.GONE
                        Pair(null, null)
                    }
                }
                icon.setImageDrawable(drawable)
                title.text = label
            }
        }
    }

    /**
     * Inflates one row without attaching it to the parent and caches its container, icon and title
     * views for binding.
     */
    private class WidgetItemViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup?) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_widgetlist_dialog_item,
                viewGroup,
                false
            )
        ) {
        val container: View = itemView.findViewById(R.id.ll_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }
}
