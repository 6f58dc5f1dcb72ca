/*
 * Four kinds of outside link, each a bare constant without data.
 */
package com.dalritro.pipi.wallpaper.base

enum class LinkType { QQ_GROUP, QQ_CUSTOMER_SERVICES, DOU_YIN, KUAI_SHOU }
