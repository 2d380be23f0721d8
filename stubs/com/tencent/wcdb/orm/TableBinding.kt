// Stand-in for WCDB 2 (Tencent; com.tencent.wcdb is not served by Maven Central): the ORM binding types.
package com.tencent.wcdb.orm

import com.tencent.wcdb.core.PreparedStatement
import com.tencent.wcdb.winq.Column
import com.tencent.wcdb.winq.ColumnDef
import com.tencent.wcdb.winq.StatementCreateIndex

// Stand-in for WCDB 2's ORM (Tencent; not served by Maven Central): a table binding names a
// class's columns and moves its fields to and from statements; core/Database.kt uses it to create
// tables and read and write rows. Called members only.

interface TableBinding<T> {
    fun bindingType(): Class<T>
    fun baseBinding(): Binding
    fun <R : T> extractObject(fields: Array<out Field<T>>, preparedStatement: PreparedStatement, cls: Class<R>): R
    fun bindField(`object`: T, field: Field<T>, index: Int, preparedStatement: PreparedStatement)
    fun isAutoIncrement(`object`: T): Boolean
    fun setLastInsertRowId(`object`: T, lastInsertRowId: Long)
}

class Field<T>(
    name: String,
    val binding: TableBinding<T>,
    val fieldId: Int,
    val isAutoIncrement: Boolean,
    val isPrimaryKey: Boolean,
) : Column(name)

class Binding {
    internal val columnDefs = mutableListOf<ColumnDef>()
    internal val indexes = mutableListOf<Triple<String, Boolean, StatementCreateIndex>>()

    fun addColumnDef(def: ColumnDef) {
        columnDefs += def
    }

    /** [indexName] is the whole name when [isFullName], else a suffix to the table's name. */
    fun addIndex(indexName: String, isFullName: Boolean, createIndex: StatementCreateIndex) {
        indexes += Triple(indexName, isFullName, createIndex)
    }
}
