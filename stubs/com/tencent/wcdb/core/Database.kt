// Stand-in for WCDB 2 (Tencent; com.tencent.wcdb is not served by Maven Central): Database, Select and
// PreparedStatement, run on Android's own SQLite (no encryption; the cipher key is checked by a digest in the file).
package com.tencent.wcdb.core

import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram
import com.tencent.wcdb.base.WCDBException
import com.tencent.wcdb.orm.Field
import com.tencent.wcdb.orm.TableBinding
import com.tencent.wcdb.winq.ColumnType
import com.tencent.wcdb.winq.Expression
import com.tencent.wcdb.winq.OrderingTerm
import java.security.MessageDigest

// Stand-in for WCDB 2's Database (Tencent; not served by Maven Central, a native SQLCipher-based
// engine): the same calls, run on Android's own SQLite. It does not encrypt the file: the cipher
// key is only checked, by a digest kept in the file, so a wrong key still fails the first table
// call as with the real engine. Every SQLite error surfaces as WCDBException. Called members only.
class Database(val path: String) {
    private var cipherKey: ByteArray? = null
    private var handle: SQLiteDatabase? = null

    fun setCipherKey(cipherKey: ByteArray) {
        this.cipherKey = cipherKey
    }

    private fun <R> sqlite(block: (SQLiteDatabase) -> R): R {
        try {
            return block(handle ?: open())
        } catch (e: SQLException) {
            throw WCDBException(e.message, e)
        }
    }

    private fun open(): SQLiteDatabase {
        val db = SQLiteDatabase.openOrCreateDatabase(path, null)
        val digest = MessageDigest.getInstance("SHA-256").digest(cipherKey ?: ByteArray(0))
            .joinToString("") { "%02x".format(it) }
        db.execSQL("CREATE TABLE IF NOT EXISTS wcdb_cipher_check (digest TEXT)")
        val stored = db.rawQuery("SELECT digest FROM wcdb_cipher_check", null).use { if (it.moveToFirst()) it.getString(0) else null }
        if (stored == null) {
            db.execSQL("INSERT INTO wcdb_cipher_check (digest) VALUES (?)", arrayOf(digest))
        } else if (stored != digest) {
            db.close()
            throw WCDBException("file is not a database: $path")
        }
        handle = db
        return db
    }

    fun execute(sql: String) {
        sqlite { it.execSQL(sql) }
    }

    fun <T> createTable(tableName: String, binding: TableBinding<T>) {
        val base = binding.baseBinding()
        sqlite { db ->
            db.execSQL("CREATE TABLE IF NOT EXISTS $tableName (${base.columnDefs.joinToString(", ") { it.sql }})")
            for ((indexName, isFullName, createIndex) in base.indexes) {
                db.execSQL(createIndex.sql(if (isFullName) indexName else tableName + indexName, tableName))
            }
        }
    }

    fun <T> insertObject(`object`: T, fields: Array<out Field<T>>, tableName: String) {
        val binding = fields.first().binding
        val autoIncrement = binding.isAutoIncrement(`object`)
        val rowId = sqlite { db ->
            db.compileStatement(
                "INSERT INTO $tableName (${fields.joinToString(", ") { it.name }}) VALUES (${fields.joinToString(", ") { "?" }})"
            ).use { statement ->
                val prepared = PreparedStatement(statement)
                fields.forEachIndexed { i, field ->
                    if (field.isAutoIncrement && autoIncrement) prepared.bindNull(i + 1)
                    else binding.bindField(`object`, field, i + 1, prepared)
                }
                statement.executeInsert()
            }
        }
        if (rowId == -1L) throw WCDBException("insert into $tableName failed")
        if (autoIncrement) binding.setLastInsertRowId(`object`, rowId)
    }

    fun <T> updateObject(`object`: T, fields: Array<out Field<T>>, tableName: String, condition: Expression? = null) {
        val binding = fields.first().binding
        sqlite { db ->
            db.compileStatement(
                "UPDATE $tableName SET ${fields.joinToString(", ") { it.name + " = ?" }}" + where(condition)
            ).use { statement ->
                val prepared = PreparedStatement(statement)
                fields.forEachIndexed { i, field -> binding.bindField(`object`, field, i + 1, prepared) }
                bindArgs(statement, condition?.args.orEmpty(), fields.size)
                statement.executeUpdateDelete()
            }
        }
    }

    fun deleteObjects(tableName: String, condition: Expression? = null) {
        sqlite { db ->
            db.compileStatement("DELETE FROM $tableName" + where(condition)).use { statement ->
                bindArgs(statement, condition?.args.orEmpty(), 0)
                statement.executeUpdateDelete()
            }
        }
    }

    fun <T> getFirstObject(
        fields: Array<out Field<T>>,
        tableName: String,
        condition: Expression? = null,
        order: OrderingTerm? = null,
    ): T? = getAllObjects(fields, tableName, condition, order, 1L).firstOrNull()

    fun <T> getAllObjects(
        fields: Array<out Field<T>>,
        tableName: String,
        condition: Expression? = null,
        order: OrderingTerm? = null,
        limit: Long? = null,
    ): List<T> = select(fields, tableName, condition, listOfNotNull(order), limit)

    fun <T> prepareSelect(): Select<T> = Select(this)

    internal fun <T> select(
        fields: Array<out Field<T>>,
        tableName: String,
        condition: Expression?,
        orders: List<OrderingTerm>,
        limit: Long?,
    ): List<T> {
        val binding = fields.first().binding
        val sql = "SELECT ${fields.joinToString(", ") { it.name }} FROM $tableName" + where(condition) +
            (if (orders.isEmpty()) "" else " ORDER BY " + orders.joinToString(", ") { it.sql }) +
            (if (limit != null) " LIMIT $limit" else "")
        val args = condition?.args.orEmpty()
        return sqlite { db ->
            db.rawQueryWithFactory({ _, driver, editTable, query ->
                bindArgs(query, args, 0)
                SQLiteCursor(driver, editTable, query)
            }, sql, null, null).use { cursor ->
                val rows = ArrayList<T>()
                val prepared = PreparedStatement(cursor)
                while (cursor.moveToNext()) {
                    rows += binding.extractObject(fields, prepared, binding.bindingType())
                }
                rows
            }
        }
    }

    fun close() {
        handle?.close()
        handle = null
    }

    private fun where(condition: Expression?) = if (condition == null) "" else " WHERE ${condition.sql}"

    private fun bindArgs(program: SQLiteProgram, args: List<Any?>, offset: Int) {
        args.forEachIndexed { i, value ->
            val index = offset + i + 1
            when (value) {
                null -> program.bindNull(index)
                is Boolean -> program.bindLong(index, if (value) 1L else 0L)
                is Number -> if (value is Double || value is Float) program.bindDouble(index, value.toDouble())
                    else program.bindLong(index, value.toLong())
                is ByteArray -> program.bindBlob(index, value)
                else -> program.bindString(index, value.toString())
            }
        }
    }
}

/** A SELECT built step by step, as `Database.prepareSelect()` hands it out. */
class Select<T> internal constructor(private val database: Database) {
    private var fields: Array<out Field<T>> = emptyArray()
    private var tableName = ""
    private var condition: Expression? = null
    private var orders: List<OrderingTerm> = emptyList()
    private var limit: Long? = null

    fun select(vararg fields: Field<T>) = apply { this.fields = fields }
    fun from(tableName: String) = apply { this.tableName = tableName }
    fun where(condition: Expression) = apply { this.condition = condition }
    fun orderBy(vararg orders: OrderingTerm) = apply { this.orders = orders.toList() }
    fun limit(limit: Long) = apply { this.limit = limit }
    fun allObjects(): List<T> = database.select(fields, tableName, condition, orders, limit)
}

/** One statement: values are bound into it (1-based) when writing, read from its row (0-based) when reading. */
class PreparedStatement internal constructor(private val program: SQLiteProgram?, private val cursor: Cursor?) {
    internal constructor(program: SQLiteProgram) : this(program, null)
    internal constructor(cursor: Cursor) : this(null, cursor)

    fun bindInteger(value: Long, index: Int) = program!!.bindLong(index, value)
    fun bindInteger(value: Int, index: Int) = program!!.bindLong(index, value.toLong())
    fun bindText(value: String, index: Int) = program!!.bindString(index, value)
    fun bindNull(index: Int) = program!!.bindNull(index)

    fun getColumnType(index: Int): ColumnType = when (cursor!!.getType(index)) {
        Cursor.FIELD_TYPE_NULL -> ColumnType.Null
        Cursor.FIELD_TYPE_INTEGER -> ColumnType.Integer
        Cursor.FIELD_TYPE_FLOAT -> ColumnType.Float
        Cursor.FIELD_TYPE_STRING -> ColumnType.Text
        else -> ColumnType.BLOB
    }

    fun getInt(index: Int): Int = cursor!!.getInt(index)
    fun getLong(index: Int): Long = cursor!!.getLong(index)
    fun getText(index: Int): String = cursor!!.getString(index) ?: ""
}
