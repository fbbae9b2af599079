/*
 * Shows a static about screen whose image views each open a fixed web address when tapped. The
 * layout is inflated in onCreateView, and the listeners are attached later in onActivityCreated,
 * once the view exists, because setupClickListeners reads view!! and asserts every findViewById
 * result with !!, so a missing view or id throws instead of being skipped.
 */
package com.garvovik.fakir.user.android.ui.main.about

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.garvovik.fakir.user.android.R

import org.jetbrains.anko.support.v4.browse

class AboutFragment : Fragment() {
    companion object {
        /**
         * Takes no arguments and sets no fragment arguments, so every instance is the same.
         */
        fun newInstance(): AboutFragment{
            return AboutFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupClickListeners()
    }

    /**
     * browse is the Anko support-fragment helper that hands the address to an app able to view it;
     * each listener captures a constant address.
     */
    private fun setupClickListeners() {

        view!!.findViewById<ImageView>(R.id.contactFacebook)!!
                .setOnClickListener {
                    browse("https://www.facebook.com/ExampleTV/")
                }

        view!!.findViewById<ImageView>(R.id.contactTwitter)!!
                .setOnClickListener {
                    browse("https://twitter.com/exampletv")
                }

        view!!.findViewById<ImageView>(R.id.contactInstagram)!!
                .setOnClickListener {
                    browse("https://www.instagram.com/exampletv/")
                }

        view!!.findViewById<ImageView>(R.id.contactYoutube)!!
                .setOnClickListener {
                    browse("http://youtube.com/c/exampletv")
                }

        view!!.findViewById<ImageView>(R.id.s24Logo)!!
                .setOnClickListener {
                    browse("https://www.exampletv.example")
                }
    }

}
