/*
 * Holds a theme's look: colour values, a typeface file name and a starting text, each with a
 * default.
 */
package com.ss.aris

/**
 * Only parameters marked val become readable properties; wallpaper, accentColor, items and extras
 * are plain constructor parameters. The wallpaper default is a colour int written in decimal, here
 * "-16777216". Colours are ARGB ints, so hex literals above 0x7FFFFFFF need toInt() to fit into
 * Int. initText defaults to a multi-line configuration-style text with tab-indented blocks, and
 * typeface names the same asset file that ArisTextView loads.
 */
class ThemeSettings(wallpaper: String = 0xff000000.toInt().toString(),
                    val initText: String = "user www-data;\n" +
                            "pid /run/nginx.pid;\n" +
                            "worker_processes auto;\n" +
                            "worker_rlimit_nofile 65535;\n" +
                            "\n" +
                            "events {\n" +
                            "\tmulti_accept on;\n" +
                            "\tworker_connections 65535;\n" +
                            "}\n" +
                            "\n" +
                            "http {\n" +
                            "\tcharset utf-8;\n" +
                            "\tsendfile on;\n" +
                            "\ttcp_nopush on;\n" +
                            "\ttcp_nodelay on;\n" +
                            "\tserver_tokens off;\n" +
                            "\tlog_not_found off;\n" +
                            "\ttypes_hash_max_size 2048;\n" +
                            "\tclient_max_body_size 16M;\n" +
                            "\n" +
                            "\tinclude mime.types;\n" +
                            "\tdefault_type application/octet-stream;\n" +
                            "}",
                    val primaryColor: Int = 0xFF00FF19.toInt(),
                    accentColor: Int = 0xFF00FF19.toInt(),
                    val secondaryColor: Int = 0xFF1CFF99.toInt(),
                    val highlightColor: Int = 0xFF71FFD5.toInt(),
                    val tertiaryColor: Int = 0xFF00820D.toInt(),
                    val typeface: String = "ubuntu.ttf",
                    items: String = "", extras: String = "")
