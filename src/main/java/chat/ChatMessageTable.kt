/*
 * Maps ChatMessage to a WCDB table of twelve columns. As the object initializes, each Field's
 * apply block adds its column definition to the shared BINDING, and msg_id also adds an index, so
 * BINDING becomes the schema handed out by baseBinding. Writes go through bindField, once per
 * column with the statement parameter index. Reads go through extractObject, which builds a new
 * ChatMessage and fills it from the columns in the order of the fields array. After an insert,
 * setLastInsertRowId writes the generated key back into id.
 */
package chat

import com.tencent.wcdb.core.PreparedStatement
import com.tencent.wcdb.orm.Binding
import com.tencent.wcdb.orm.Field
import com.tencent.wcdb.orm.TableBinding
import com.tencent.wcdb.winq.ColumnConstraint
import com.tencent.wcdb.winq.ColumnDef
import com.tencent.wcdb.winq.ColumnType
import com.tencent.wcdb.winq.StatementCreateIndex

/**
 * Binding for ChatMessage rows. Each column's third argument is its field number, and both bindField and
 * extractObject dispatch on it through fieldId, so the numbers must stay unique and match the when branches.
 */
object ChatMessageTable : TableBinding<ChatMessage> {
    /**
     * Declared before every Field because object properties initialize top to bottom. The apply
     * blocks below add to BINDING and would find it uninitialized if it were declared later.
     */
    @JvmField
    val BINDING = Binding()

    /**
     * Integer primary key with autoincrement; the row id SQLite assigns comes back through
     * setLastInsertRowId.
     */
    @JvmField
    val ID = Field("id", ChatMessageTable, 1, true, true).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        columnDef.constraint(ColumnConstraint().primaryKey().autoIncrement())
        BINDING.addColumnDef(columnDef)
    }

    @JvmField
    val SEND_TIME = Field("send_time", ChatMessageTable, 2, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        BINDING.addColumnDef(columnDef)
    }
    @JvmField
    val MSG_ID = Field("msg_id", ChatMessageTable, 3, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Text)
        BINDING.addColumnDef(columnDef)
        // Lookup index on msg_id, created with IF NOT EXISTS so that repeated table setup does not
        // fail on an index that already exists.
        BINDING.addIndex("_msg_id_index", false, StatementCreateIndex().ifNotExist().indexedBy(this))
    }
    @JvmField
    val MESSAGE_TYPE = Field("message_type", ChatMessageTable, 4, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        BINDING.addColumnDef(columnDef)
    }
    @JvmField
    val MESSAGE_CONTENT = Field("message_content", ChatMessageTable, 5, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Text)
        BINDING.addColumnDef(columnDef)
    }
    /**
     * The column name is quoted with backticks because from is an SQL keyword, and the same holds
     * for to below.
     */
    @JvmField
    val FROM = Field("`from`", ChatMessageTable, 6, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Text)
        BINDING.addColumnDef(columnDef)
    }
    @JvmField
    val TO = Field("`to`", ChatMessageTable, 7, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Text)
        BINDING.addColumnDef(columnDef)
    }
    /**
     * Status columns hold the int values of MessageStatus and MessageSendStatus, as ChatMessage's
     * defaults do.
     */
    @JvmField
    val FROM_CONFIRM_STATUS = Field("from_confirm_status", ChatMessageTable, 8, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        BINDING.addColumnDef(columnDef)
    }

    @JvmField
    val TO_RECEIVED_STATUS = Field("to_received_status", ChatMessageTable, 9, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        BINDING.addColumnDef(columnDef)
    }
    @JvmField
    val READ_STATUS = Field("read_status", ChatMessageTable, 10, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        BINDING.addColumnDef(columnDef)
    }
    @JvmField
    val RECALL_STATUS = Field("recall_status", ChatMessageTable, 11, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        BINDING.addColumnDef(columnDef)
    }

    @JvmField
    val SEND_STATUS = Field("send_status", ChatMessageTable, 12, false, false).apply {
        val columnDef = ColumnDef(this, ColumnType.Integer)
        BINDING.addColumnDef(columnDef)
    }

    override fun bindingType(): Class<ChatMessage> {
        return ChatMessage::class.java
    }

    /**
     * Returns the one shared BINDING that the Field initializers filled.
     */
    override fun baseBinding(): Binding {
        return BINDING
    }

    /**
     * True only when id is exactly 0. A null id, the constructor default, yields false, as does
     * any other value.
     */
    override fun isAutoIncrement(t: ChatMessage): Boolean {
        return t.id?.equals(0) ?: false
    }

    /**
     * toInt keeps only the low 32 bits, so a row id above Int.MAX_VALUE would not fit in id.
     */
    override fun setLastInsertRowId(t: ChatMessage, i: Long) {
        t.id = i.toInt()
    }

    override fun bindField(
        t: ChatMessage,
        field: Field<ChatMessage>,
        index: Int,
        stmt: PreparedStatement
    ) {
        // index is the statement parameter position for this column. Each nullable property binds
        // SQL NULL when unset, and the !! is needed because a var of another object cannot be
        // smart-cast after the null check.
        when (field.fieldId) {
            1 -> {
                if (t.id != null) {
                    stmt.bindInteger(t.id!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            2 -> {
                if (t.sendTime != null) {
                    stmt.bindInteger(t.sendTime!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            // msgId is non-nullable, so it is always bound as text and needs no null branch.
            3 -> {
                stmt.bindText(t.msgId, index)
            }

            4 -> {
                if (t.messageType != null) {
                    stmt.bindInteger(t.messageType!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            5 -> {
                if (t.messageContent != null) {
                    stmt.bindText(t.messageContent!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            6 -> {
                if (t.from != null) {
                    stmt.bindText(t.from!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            7 -> {
                if (t.to != null) {
                    stmt.bindText(t.to!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            8 -> {
                if (t.fromConfirmStatus != null) {
                    stmt.bindInteger(t.fromConfirmStatus!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            9 -> {
                if (t.toReceivedStatus != null) {
                    stmt.bindInteger(t.toReceivedStatus!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            10 -> {
                if (t.readStatus != null) {
                    stmt.bindInteger(t.readStatus!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            11 -> {
                if (t.recallStatus != null) {
                    stmt.bindInteger(t.recallStatus!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }

            12 -> {
                if (t.sendStatus != null) {
                    stmt.bindInteger(t.sendStatus!!, index)
                } else {
                    stmt.bindNull(index)
                }
            }
        }
    }

    override fun <R : ChatMessage> extractObject(
        fields: Array<out Field<ChatMessage>>,
        stmt: PreparedStatement,
        clazz: Class<R>
    ): R {
        // Needs a no-argument constructor, which ChatMessage has because every constructor
        // parameter has a default. Columns that are unread or NULL therefore keep those defaults.
        val instance: ChatMessage = clazz.newInstance()
        // index is the result-column position and advances once per field, so fields must be in
        // the same order as the selected columns.
        var index = 0
        for (field in fields) {
            when (field.fieldId) {
                1 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.id = stmt.getInt(index)
                    }
                }

                2 -> {
                    // A NULL column leaves the default in place: a row with NULL send_time yields
                    // sendTime 0L, not null.
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.sendTime = stmt.getLong(index)
                    }
                }

                3 -> {
                    // Read without a NULL check, and it replaces the random UUID the constructor
                    // generated.
                    instance.msgId = stmt.getText(index)
                }

                4 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.messageType = stmt.getInt(index)
                    }
                }

                5 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.messageContent = stmt.getText(index)
                    }
                }

                6 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.from = stmt.getText(index)
                    }
                }

                7 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.to = stmt.getText(index)
                    }
                }

                8 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.fromConfirmStatus = stmt.getInt(index)
                    }
                }

                9 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.toReceivedStatus = stmt.getInt(index)
                    }
                }

                10 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.readStatus = stmt.getInt(index)
                    }
                }

                11 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.recallStatus = stmt.getInt(index)
                    }
                }

                12 -> {
                    if (stmt.getColumnType(index) != ColumnType.Null) {
                        instance.sendStatus = stmt.getInt(index)
                    }
                }
            }
            // Incremented for every field, including a fieldId no branch matches, so later columns
            // stay aligned.
            index++
        }
        // Unchecked cast, but clazz is Class<R>, so the created instance already has the requested
        // type.
        return instance as R
    }

    @JvmStatic
    fun allFields(): Array<Field<ChatMessage>> {
        // Listed in field-number order, 1 to 12, matching the order in which column definitions
        // were added to BINDING.
        return arrayOf(
            ID, SEND_TIME, MSG_ID, MESSAGE_TYPE, MESSAGE_CONTENT, FROM, TO,
            FROM_CONFIRM_STATUS, TO_RECEIVED_STATUS, READ_STATUS, RECALL_STATUS, SEND_STATUS
        )
    }
}
