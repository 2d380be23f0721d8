// Stand-in for WCDB 2 (Tencent; com.tencent.wcdb is not served by Maven Central): the WINQ SQL builders.
package com.tencent.wcdb.winq

// Stand-in for WCDB 2's WINQ (Tencent; not served by Maven Central): the SQL builders the app
// calls: columns and their definitions, conditions (values kept as bound parameters), ordering,
// indexes. They only produce SQL text; core/Database.kt runs it on Android's SQLite.

enum class ColumnType(val sqlName: String) { Null("NULL"), Integer("INTEGER"), Float("REAL"), Text("TEXT"), BLOB("BLOB") }

enum class Order(val sql: String) { Asc("ASC"), Desc("DESC") }

class OrderingTerm(val sql: String)

/** A condition: SQL text with `?` placeholders and their values, in order. */
class Expression(val sql: String, val args: List<Any?>) {
    fun and(other: Expression) = Expression("($sql) AND (${other.sql})", args + other.args)
    fun or(other: Expression) = Expression("($sql) OR (${other.sql})", args + other.args)
    fun escape(escape: String) = Expression("$sql ESCAPE ?", args + escape)
}

open class Column(val name: String) {
    private fun compare(operator: String, value: Any?) = Expression("$name $operator ?", listOf(value))
    fun eq(value: Any?) = compare("=", value)
    fun notEq(value: Any?) = compare("!=", value)
    fun gt(value: Any?) = compare(">", value)
    fun lt(value: Any?) = compare("<", value)
    fun like(pattern: String) = compare("LIKE", pattern)
    fun order(order: Order) = OrderingTerm("$name ${order.sql}")
}

class ColumnConstraint {
    internal val parts = mutableListOf<String>()
    fun primaryKey() = apply { parts += "PRIMARY KEY" }
    fun autoIncrement() = apply { parts += "AUTOINCREMENT" }
}

class ColumnDef(val column: Column, val type: ColumnType) {
    private val constraints = mutableListOf<String>()
    fun constraint(constraint: ColumnConstraint) = apply { constraints += constraint.parts }
    val sql: String get() = (listOf(column.name, type.sqlName) + constraints).joinToString(" ")
}

class StatementCreateIndex {
    private var ifNotExist = false
    private val columns = mutableListOf<String>()
    fun ifNotExist() = apply { ifNotExist = true }
    fun indexedBy(column: Column) = apply { columns += column.name }
    fun sql(indexName: String, tableName: String): String =
        "CREATE INDEX ${if (ifNotExist) "IF NOT EXISTS " else ""}$indexName ON $tableName (${columns.joinToString(", ")})"
}
