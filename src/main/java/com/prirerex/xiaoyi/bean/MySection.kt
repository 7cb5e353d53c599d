/*
 * Section marker whose only state is whether it acts as a header.
 */
package com.prirerex.xiaoyi.bean

import com.chad.library.adapter.base.entity.SectionEntity

class MySection(override val isHeader: Boolean) : SectionEntity
