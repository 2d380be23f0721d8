package app.renratec.bind.service.impl

import app.renratec.bind.entity.MessageContent

import com.google.gson.reflect.TypeToken

// 保留 List<MessageContent.Image> 的泛型类型信息，供反序列化使用
internal class ImageListTypeToken : TypeToken<List<MessageContent.Image>>()
