/*
 * Keeps nine user-editable labels as a JSON string list in SharedPreferences and lays out nine
 * Cells on a canvas, each taking the label at its index. textList is loaded lazily on first
 * access, either from storage or from a nine-entry default when nothing is stored or parsing
 * throws. setText changes the list in place and writes the whole list back.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.Cell
import unnamed.StringCodec

object CellFactory {
    private val textListKey = StringCodec.decode("")
    val textList by lazy {
        readTextList()
    }

    private fun readTextList(): MutableList<String> {
        val jsonStr = SPUtils.getInstance().getString(textListKey)
        return try {
            if (TextUtils.isEmpty(jsonStr)) {
                mutableListOf(
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")
                )
            } else {
                GsonUtils.fromJson(jsonStr, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            mutableListOf(
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")
            )
        }
    }

    private fun saveTextList() {
        val jsonStr = GsonUtils.toJson(textList)
        SPUtils.getInstance().put(textListKey, jsonStr)
    }

    private fun Int.str(): String {
        // An index at or past the end of a stored list shorter than nine gives an empty label
        // instead of throwing.
        return if (this < textList.size) textList[this] else ""
    }

    /**Cell在Canvas上的布局*/
    fun createCells(width: Int, height: Int, mLeft: Int, mRight: Int, mTop: Int, mBottom: Int): List<Cell> {
        val cellList = mutableListOf<Cell>()
        // The usable span is split into eight equal steps, and cell centres sit at steps 1, 4 and
        // 7; for example, width 800 with zero margins gives a step of 100, so the columns fall at
        // x 100, 400 and 700.
        val dividerWidth = (width - mLeft - mRight) / 8.0f
        val dividerHeight = (height - mTop - mBottom) / 8.0f
        val centerRadius = dividerWidth
        for (i in 0..8) {
            val cellX = i % 3
            val cellY = i / 3

            val pointX = mLeft + (cellX * 3 + 1) * dividerWidth
            val pointY = mTop + (cellY * 3 + 1) * dividerHeight

            val cell = Cell(i, cellX, cellY, pointX,
                pointY, centerRadius, false, i.str())
            cellList.add(cell)
        }
        return cellList
    }

    /**
     * 更改指定索引的自定义文字
     * @param index 索引
     * @param text 文字
     * */
    fun setText(index: Int, text: String) {
        // An index at or past the list size is ignored and nothing is saved.
        if (index < textList.size) {
            textList[index] = text
            saveTextList()
        }
    }
}
