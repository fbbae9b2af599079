/*
 * Supplies the main pager's three tabs from one fixed list, where each entry pairs a title
 * resolved from the context, an already created fragment and a tab icon drawable. The pager's own
 * calls and MainActivity's icon and title lookups all index this same list by position.
 */
package com.garvovik.fakir.user.android.ui.main

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.garvovik.fakir.user.android.R
import com.garvovik.fakir.user.android.ui.main.about.AboutFragment
import com.garvovik.fakir.user.android.ui.main.account.AccountFragment
import com.garvovik.fakir.user.android.ui.main.questions.QuestionsFragment

class MainViewPagerAdapter(fragmentManager: FragmentManager,
                           val context: Context)
    : FragmentPagerAdapter(fragmentManager) {
    /**
     * The fragments are created once with the adapter and returned by getItem. The titles are read
     * when the adapter is built, so they use whatever locale is current at that moment.
     */
    private val fragments = arrayListOf(
            FragmentDetails(context.getString(R.string.questions), QuestionsFragment.newInstance(), R.drawable.tab_icon_questions)
            , FragmentDetails(context.getString(R.string.about), AboutFragment.newInstance(), R.drawable.tab_icon_info)
            , FragmentDetails(context.getString(R.string.account), AccountFragment.newInstance(), R.drawable.tab_icon_account)
    )

    override fun getItem(position: Int): Fragment = fragments[position].fragment

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = fragments[position].pageTitle

    /**
     * Indexes the list directly, so the position must lie in 0 until getCount().
     */
    fun getPageImageResource(position: Int): Int{
        return fragments[position].imageResource
    }

    class FragmentDetails(val pageTitle: CharSequence, val fragment: Fragment, val imageResource: Int)
}
