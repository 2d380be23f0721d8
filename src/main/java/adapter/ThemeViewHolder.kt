package adapter

import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.databinding.ItemThemeConfigBinding

class ThemeViewHolder(val binding: ItemThemeConfigBinding) : RecyclerView.ViewHolder(binding.root)
