package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.SnapshotWidgetAdapter
import unnamed.WidgetConfig

/** Shake-avatar picture widget and quick-launch bar widget, drawn from their edit providers. */
class PictureShakeAvatarAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
class QuickStartBarAdapter(id: Int, c: WidgetConfig) : SnapshotWidgetAdapter(id, c)
