package chat

import com.tencent.wcdb.core.PreparedStatement
import com.tencent.wcdb.orm.Binding
import com.tencent.wcdb.winq.ColumnConstraint
import com.tencent.wcdb.winq.ColumnDef
import com.tencent.wcdb.winq.StatementCreateIndex

/**
 * Binding for ChatMessage rows. Each column's third argument is its field number, and both f and e
 * dispatch on it through I0(), so the numbers must stay unique and match the when branches.
 */
object ChatMessageTable : rs.b_2<ChatMessage> {
    @JvmField
    val BINDING = Binding()

    @JvmField
    val ID = rs.a_2("id", ChatMessageTable, 1, true, true).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        columnDef.r(ColumnConstraint().s().r())
        BINDING.f(columnDef)
    }

    @JvmField
    val SEND_TIME = rs.a_2("send_time", ChatMessageTable, 2, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        BINDING.f(columnDef)
    }
    @JvmField
    val MSG_ID = rs.a_2("msg_id", ChatMessageTable, 3, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Text)
        BINDING.f(columnDef)
        // Adds an index named _msg_id_index on msg_id, created together with the table binding.
        BINDING.k("_msg_id_index", false,StatementCreateIndex().s().B().z(this))
    }
    @JvmField
    val MESSAGE_TYPE = rs.a_2("message_type", ChatMessageTable, 4, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        BINDING.f(columnDef)
    }
    @JvmField
    val MESSAGE_CONTENT = rs.a_2("message_content", ChatMessageTable, 5, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Text)
        BINDING.f(columnDef)
    }
    @JvmField
    val FROM = rs.a_2("`from`", ChatMessageTable, 6, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Text)
        BINDING.f(columnDef)
    }
    @JvmField
    val TO = rs.a_2("`to`", ChatMessageTable, 7, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Text)
        BINDING.f(columnDef)
    }
    @JvmField
    val FROM_CONFIRM_STATUS = rs.a_2("from_confirm_status", ChatMessageTable, 8, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        BINDING.f(columnDef)
    }

    @JvmField
    val TO_RECEIVED_STATUS = rs.a_2("to_received_status", ChatMessageTable, 9, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        BINDING.f(columnDef)
    }
    @JvmField
    val READ_STATUS = rs.a_2("read_status", ChatMessageTable, 10, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        BINDING.f(columnDef)
    }
    @JvmField
    val RECALL_STATUS = rs.a_2("recall_status", ChatMessageTable, 11, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        BINDING.f(columnDef)
    }

    @JvmField
    val SEND_STATUS = rs.a_2("send_status", ChatMessageTable, 12, false, false).apply {
        val columnDef = ColumnDef(this, ss.a_2.Integer)
        BINDING.f(columnDef)
    }

    override fun c(): Class<ChatMessage> {
        return ChatMessage::class.java
    }

    override fun d(): Binding {
        return BINDING
    }

    /**
     * The id counts as auto-increment only when it is exactly 0. A null id gives false.
     */
    override fun a(t: ChatMessage): Boolean {
        return t.id?.equals(0) ?: false
    }

    /**
     * Writes the generated row id back into the object. The Long is truncated to Int, so ids above
     * Int.MAX_VALUE would wrap.
     */
    override fun b(t: ChatMessage, i: Long) {
        t.id = i.toInt()
    }

    /**
     * Binds one field to parameter index. Nullable properties bind SQL NULL when null, and an
     * unknown field number binds nothing.
     */
    override fun f(
        t: ChatMessage,
        field: rs.a_2<ChatMessage>,
        index: Int,
        stmt: PreparedStatement
    ) {
        when (field.I0()) {
            1 -> {
                if (t.id != null) {
                    stmt.m(t.id!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            2 -> {
                if (t.sendTime != null) {
                    stmt.r(t.sendTime!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            3 -> {
                // msgId is non-null in the model, so it is bound without a null check.
                stmt.B(t.msgId, index)
            }

            4 -> {
                if (t.messageType != null) {
                    stmt.m(t.messageType!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            5 -> {
                if (t.messageContent != null) {
                    stmt.B(t.messageContent!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            6 -> {
                if (t.from != null) {
                    stmt.B(t.from!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            7 -> {
                if (t.to != null) {
                    stmt.B(t.to!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            8 -> {
                if (t.fromConfirmStatus != null) {
                    stmt.m(t.fromConfirmStatus!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            9 -> {
                if (t.toReceivedStatus != null) {
                    stmt.m(t.toReceivedStatus!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            10 -> {
                if (t.readStatus != null) {
                    stmt.m(t.readStatus!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            11 -> {
                if (t.recallStatus != null) {
                    stmt.m(t.recallStatus!!, index)
                } else {
                    stmt.v0(index)
                }
            }

            12 -> {
                if (t.sendStatus != null) {
                    stmt.m(t.sendStatus!!, index)
                } else {
                    stmt.v0(index)
                }
            }
        }
    }

    /**
     * Builds an instance through the no-arg constructor, which exists because every ChatMessage
     * parameter has a default. Result column i is read for fields[i], so the fields array order
     * must match the selected column order.
     */
    override fun <R : ChatMessage?> e(
        fields: Array<out rs.a_2<ChatMessage>>,
        stmt: PreparedStatement,
        clazz: Class<R>
    ): R {
        val instance: ChatMessage = clazz.newInstance()
        var index = 0
        for (field in fields) {
            when (field.I0()) {
                1 -> {
                    // A NULL column leaves the property at its constructor default, so a NULL
                    // send_time reads back as 0 rather than null.
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.id = stmt.getInt(index)
                    }
                }

                2 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.sendTime = stmt.getLong(index)
                    }
                }

                3 -> {
                    // msg_id is read without a NULL check, unlike the other columns.
                    instance.msgId = stmt.getText(index)
                }

                4 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.messageType = stmt.getInt(index)
                    }
                }

                5 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.messageContent = stmt.getText(index)
                    }
                }

                6 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.from = stmt.getText(index)
                    }
                }

                7 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.to = stmt.getText(index)
                    }
                }

                8 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.fromConfirmStatus = stmt.getInt(index)
                    }
                }

                9 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.toReceivedStatus = stmt.getInt(index)
                    }
                }

                10 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.readStatus = stmt.getInt(index)
                    }
                }

                11 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.recallStatus = stmt.getInt(index)
                    }
                }

                12 -> {
                    if (stmt.Z(index) != ss.a_2.Null) {
                        instance.sendStatus = stmt.getInt(index)
                    }
                }
            }
            // index advances for every field, including unmatched ones, so columns stay aligned
            // with fields.
            index++
        }
        return instance as R
    }

    @JvmStatic
    fun allFields(): Array<rs.a_2<ChatMessage>> {
        return arrayOf(
            ID, SEND_TIME, MSG_ID, MESSAGE_TYPE, MESSAGE_CONTENT, FROM, TO,
            FROM_CONFIRM_STATUS, TO_RECEIVED_STATUS, READ_STATUS, RECALL_STATUS, SEND_STATUS
        )
    }
}
