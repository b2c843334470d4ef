/*
 * Shows one tab of the details screen as a list of rows. The page index travels in the arguments
 * bundle, and the rows come from the host activity's pages list, so this fragment works only
 * inside DetailsLoggerActivity.
 */
package com.velbetec.novilogger.ui.screens.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbetec.novilogger.activities.DetailsLoggerActivity
import com.velbetec.novilogger.databinding.FragmentDetailsLoggerBinding
import com.velbetec.novilogger.ui.adapters.DetailsAdapter

/** One page of DetailsLoggerActivity: the rows of page [ARG_PAGE] of its entry. */
class DetailsLoggerFragment : Fragment() {

    companion object {
        const val ARG_PAGE = "page"

        /**
         * Arguments survive when the system recreates the fragment, which a constructor parameter
         * would not.
         */
        fun newInstance(page: Int) = DetailsLoggerFragment().apply {
            arguments = Bundle().apply { putInt(ARG_PAGE, page) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDetailsLoggerBinding.inflate(inflater, container, false)
        val page = requireArguments().getInt(ARG_PAGE)
        // An index past the end of pages gives an empty list instead of a crash; a host of any
        // other type throws ClassCastException.
        val items = (requireActivity() as DetailsLoggerActivity).pages.getOrNull(page)?.items ?: emptyList()
        binding.detailsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.detailsRecycler.adapter = DetailsAdapter(items)
        return binding.root
    }
}
