package com.telvoto.baselibrary.widget.dialog

import android.app.Dialog
import android.content.Context

/** A dialog that explains why a permission is asked for. */
class PermissionTipsDialog(context: Context) : Dialog(context)
